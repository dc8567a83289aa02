package pritevel.javaspec.utils.gui.event;

import java.awt.Window;

/**
 * Public interface to handle window closing events
 */
public interface WindowCloseListener
{

    /**
     * w is the window being closed. Nothing closes it unless the implementation does.
     */
    public void onWindowClosing(Window w);
}
