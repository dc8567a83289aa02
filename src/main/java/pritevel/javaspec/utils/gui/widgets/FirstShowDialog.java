/*
 * An AWT dialog that centers itself on its parent through FrameFinder on the first show call only,
 * so later shows leave its position as it is.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.Dialog;
import java.awt.Frame;

import pritevel.javaspec.utils.gui.FrameFinder;

/**
 * Dialog that FrameFinder.centerOnParent centers on its parent once, before its first show.
 */
public class FirstShowDialog extends Dialog
{
  public FirstShowDialog(Frame parent)
  {
    super(parent);
  }

  public FirstShowDialog(Frame parent, String title)
  {
    super(parent, title);
  }

  public FirstShowDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
  }

  public FirstShowDialog(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
  }

  public void show()
  {
    if (first)
    {
      FrameFinder.centerOnParent(this);
      // Cleared after centering so that reopening the same dialog skips centering.
      first = false;
    }
    super.show();
  }

  private boolean first = true;
}
