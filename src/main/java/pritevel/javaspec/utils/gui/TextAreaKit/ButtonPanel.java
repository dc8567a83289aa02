package pritevel.javaspec.utils.gui.TextAreaKit;

import java.awt.Button;

import pritevel.javaspec.utils.gui.SelectionListener;

/**
 * The widgets class of the same name, reached through this package; it adds no members.
 */
public class ButtonPanel extends pritevel.javaspec.utils.gui.widgets.ButtonPanel {
   protected ButtonPanel(SelectionListener call, Button[] buttons)
   {
      super(call, buttons);
   }
}
