package pritevel.javaspec.utils.gui.event;

import java.awt.List;

/**
 * Public interface to handle list action (double click) events
 */
public interface ListActionListener
{
    /**
     * Receives the list that fired, e.g. on double click, and its action command.
     */
    public void onListAction(List list, String actionCommand);
}
