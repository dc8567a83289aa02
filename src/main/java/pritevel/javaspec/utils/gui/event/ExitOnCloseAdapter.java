package pritevel.javaspec.utils.gui.event;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pritevel.javaspec.utils.gui.Closable;

/**
 * Adapter which runs a given handler when the window is closing
 */
public class ExitOnCloseAdapter extends WindowAdapter
{
    /**
     * Primary constructor
     */
    public ExitOnCloseAdapter(Closable handler)
    {
        exitHandler = handler;
    }

    /**
     * @see WindowAdapter.windowClosing(WindowEvent)
     */
    public void windowClosing(WindowEvent windowEvent)
    {
        // Runs on every closing request; a null handler throws NullPointerException here.
        exitHandler.close();
    }

    protected Closable exitHandler;
}
