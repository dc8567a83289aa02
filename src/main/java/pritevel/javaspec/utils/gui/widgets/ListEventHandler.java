/*
 * Receives notice that an AWT List gained, lost or selected an item, with its index and text.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.List;

public interface ListEventHandler
{
      public void onItemAdded(List list, int index, String listitem);
      public void onItemRemoved(List list, int index, String listitem);
      public void onItemSelected(List list, int index, String listitem);
}
