package pritevel.javaspec.utils.gui.event;

import java.awt.MenuItem;

/**
 * Public interface to handle menu-item "click" events
 */
public interface MenuItemActionListener
{
    /**
     * Receives the chosen menu item and its action command.
     */
    public void onMenuItemAction(MenuItem menuItem, String actionCommand);

}
