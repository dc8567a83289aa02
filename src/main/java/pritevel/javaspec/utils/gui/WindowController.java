/*
 * Callback interface for a window: toFront, done, and reopen taking an addMode flag.
 */
package pritevel.javaspec.utils.gui;

public interface WindowController {
	
	public abstract void toFront();

	public abstract void done();

	public abstract void reopen(boolean addMode);
}
