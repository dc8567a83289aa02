/*
 * Adapts a StringAction to ActionCallback, passing on only the chosen item's text and dropping its
 * index.
 */
package pritevel.javaspec.utils.gui.widgets;

import pritevel.javaspec.utils.callbacks.StringAction;

class StringActionAdapter implements ActionCallback
{
  public StringActionAdapter(StringAction target)
  {
    this.target = target;
  }
  
  public void performAction(int index, String item)
  {
    target.action(item);
  }

  protected StringAction target;
}
