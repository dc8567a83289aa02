/*
 * Receives status text to display; HoverPanel sends an empty string on mouse exit.
 */
package pritevel.javaspec.utils.gui;

public interface StatusListener {
	void showStatus(String status);
}
