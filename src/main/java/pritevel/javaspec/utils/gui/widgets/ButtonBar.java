package pritevel.javaspec.utils.gui.widgets;

import java.awt.Panel;

import pritevel.javaspec.utils.gui.SelectionListener;
import pritevel.javaspec.utils.gui.event.DefaultComponentFactory;
import pritevel.javaspec.utils.gui.event.TooltipManager;

/**
 * A single row of buttons with tooltips, reporting clicks as ButtonPanel does.
 */
public class ButtonBar
{
   static public Panel buildButtonPanel(DefaultComponentFactory bean, String[] labels, SelectionListener call, TooltipManager tm, String[] tips)
   {
      return ButtonPanel.createRowPanel(bean, labels, call, tm, tips);
   }
}
