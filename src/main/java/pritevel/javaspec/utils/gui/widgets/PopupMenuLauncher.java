/*
 * Creates a clickable label that opens a popup menu, and provides the mouse listener that shows
 * the menu. createPopup attaches the menu to a label canvas, registers a launcher on the canvas,
 * and routes every menu item through one ActionEventDispatcher built around the given handler.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import pritevel.javaspec.utils.gui.WidgetFactory;
import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.MenuItemActionListener;

public class PopupMenuLauncher extends MouseAdapter
{
   static public Component createPopup(WidgetFactory bean,
                                       String name,
                                       String prompt,
                                       String[] items,
                                       MenuItemActionListener handler)
   {
      LabelCanvas mountpoint = new LabelCanvas(name);
      // x is the canvas's cached preferred width, narrowed from its default of 50 until the first
      // paint measures it again.
      mountpoint.x = 25;

      PopupMenu pm = bean.createPopupMenu(null, prompt);
      PopupMenuLauncher pml = new PopupMenuLauncher(mountpoint, pm);

      mountpoint.add(pm);
      mountpoint.addMouseListener(pml);

      ActionEventDispatcher dispatcher = new ActionEventDispatcher(handler);

      for(int i=0; i< items.length; ++i)
      {
         MenuItem mi = bean.createMenuItem(null, items[i], null, null, dispatcher);
         pm.add(mi);
      }
      return mountpoint;
   }// end createPopup(WidgetFactory, String, String-prompt, String[]-items, MenuItemActionListener)

   public PopupMenuLauncher(Component c, PopupMenu pm)
   {
      owner = c;
      PM = pm;
   }

   public void mousePressed(MouseEvent e)
   {
      Rectangle bounds = owner.getBounds();
      // Any mouse press, with any button, shows the menu at the owner's left edge, just below its
      // bottom.
      PM.show(owner, 0, bounds.height);
   }

   protected Component owner;
   protected PopupMenu PM;
}
