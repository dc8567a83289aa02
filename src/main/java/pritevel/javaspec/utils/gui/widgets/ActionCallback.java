/*
 * Receives the index and text of an item chosen from a list.
 */
package pritevel.javaspec.utils.gui.widgets;

public interface ActionCallback
{
  public void performAction(int index, String item);
}
