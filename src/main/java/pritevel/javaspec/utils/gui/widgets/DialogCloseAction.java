/*
 * Closing listener that, when a window closes, calls isComplete on its InputValidator if one was
 * given and ignores the result.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.Window;

import pritevel.javaspec.utils.gui.InputValidator;
import pritevel.javaspec.utils.gui.event.WindowCloseListener;

class DialogCloseAction implements WindowCloseListener
{
  public DialogCloseAction(InputValidator target)
  {
    this.target = target;
  }
  
  public void onWindowClosing(Window view)
  {
    if (this.target != null)
      this.target.isComplete();
  }
  
  protected InputValidator target;
}
