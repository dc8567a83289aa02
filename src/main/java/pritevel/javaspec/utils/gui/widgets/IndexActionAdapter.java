/*
 * Adapts an IntAction to ActionCallback, passing on only the chosen row's index and dropping its
 * text.
 */
package pritevel.javaspec.utils.gui.widgets;

import pritevel.javaspec.utils.callbacks.IntAction;

class IndexActionAdapter implements ActionCallback
{
  public IndexActionAdapter(IntAction target)
  {
    this.target = target;
  }
  
  public void performAction(int index, String item)
  {
    target.action(index);
  }

  protected IntAction target;
}
