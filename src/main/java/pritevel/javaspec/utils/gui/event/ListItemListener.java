package pritevel.javaspec.utils.gui.event;

import java.awt.List;

/**
 * Public interface to handle the selection of list items
 */
public interface ListItemListener
{
    /**
     * itemIndex is the list row whose selection state changed.
     */
    public void onListItemSelected(List list, int itemIndex);
    public void onListItemDeselected(List list, int itemIndex);
}
