package pritevel.javaspec.utils.gui.event;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Default implementation for an close event listener
 */
public class WindowCloseAdapter extends WindowAdapter
{
    /**
     * Primary constructor
     */
    public WindowCloseAdapter(WindowCloseListener listener)
    {
        closeListener = listener;
    }

    /**
     * @see WindowAdapter.windowClosing(WindowEvent)
     */
    public void windowClosing(WindowEvent windowEvent)
    {
        // Other window events keep WindowAdapter's empty defaults. Closing is forwarded only when
        // both listener and window are non-null.
        Window wind = windowEvent.getWindow();
        if (closeListener != null && wind != null)
           closeListener.onWindowClosing(wind);
    }

    /**
     * Internal event listener which will be notified on (window) close
     */
    protected WindowCloseListener closeListener;
}
