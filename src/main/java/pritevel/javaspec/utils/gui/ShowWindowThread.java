/*
 * Runs the window's show call on its own thread instead of the caller's.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Window;

public class ShowWindowThread extends Thread {
    protected Window window;
    public ShowWindowThread(Window w) {
        window = w;
    }
    public void run() {
        window.show();
    }
}
