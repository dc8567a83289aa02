package pritevel.javaspec.utils.gui;

/**
 * A window that closes itself in its own way (hide or dispose) when asked; ExitOnCloseAdapter
 * calls close() when the user closes the window.
 */
public interface Closable {
	public void close();
}
