/*
 * Builds AWT panels holding a grid of buttons, one per label, and reports each click as an index
 * plus label to a SelectionListener. Each factory method creates a single ButtonPanel instance
 * that is registered as the action listener of every button in that panel. The button array it
 * holds is filled as the buttons are created, so array positions match label order.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pritevel.javaspec.utils.gui.SelectionListener;
import pritevel.javaspec.utils.gui.WidgetFactory;
import pritevel.javaspec.utils.gui.event.DefaultComponentFactory;
import pritevel.javaspec.utils.gui.event.TooltipManager;

/**
 * Acts as the one click handler shared by all buttons of a panel; instances are created only
 * through the static factory methods.
 */
public class ButtonPanel implements ActionListener
{
   static public Panel createRowPanel(WidgetFactory bean, String[] labels, SelectionListener call)
   {
      // GridLayout(1, 0) means one row with as many columns as there are buttons, so three labels
      // give a 1 x 3 strip.
      return buildButtonPanel(bean, labels, 1,0, call);
   }

   static public Panel createRowPanel(DefaultComponentFactory bean, String[] labels, SelectionListener call, TooltipManager tm, String[] tips)
   {
      return buildButtonPanel(bean, labels, 1,0, call, tm, tips);
   }

   static public Panel createColumnPanel(WidgetFactory bean, String[] labels, SelectionListener call)
   {
      // GridLayout(0, 1) stacks the buttons in a single column, one row per label.
      return buildButtonPanel(bean, labels, 0,1, call);
   }

   static public Panel buildButtonPanel(DefaultComponentFactory bean, String[] labels, SelectionListener call, TooltipManager tm, String[] tips)
   {
      return buildButtonPanel(bean, labels, 0,1, call, tm, tips);
   }

   static public Panel buildButtonPanel(WidgetFactory bean, String[] labels, int row, int col, SelectionListener call)
   {
      Panel buttonpanel = bean.panel(null, new GridLayout(row, col), null);
      Button [] buttons = new Button[labels.length];
      ButtonPanel bh = new ButtonPanel(call, buttons);

      for(int i=0; i < labels.length; ++i)
      {
         Button b = bean.createButton(null, labels[i], null, bh);
         buttons[i] = b;
         buttonpanel.add(b);
      }
      return buttonpanel;
   }

   /**
    * tips must have at least labels.length entries. Each button is wrapped together with its tip
    * in a component panel, and that wrapper, not the bare button, is what the grid holds.
    */
   static public Panel buildButtonPanel(DefaultComponentFactory bean, String[] labels, int row, int col, SelectionListener call, TooltipManager tm, String[] tips)
   {
      Panel buttonpanel = bean.panel(null, new GridLayout(row, col), null);
      Button [] buttons = new Button[labels.length];
      ButtonPanel bh = new ButtonPanel(call, buttons);

      for(int i=0; i < labels.length; ++i)
      {
         Button b = bean.createButton(null, labels[i], null, bh);
         buttons[i] = b;
         buttonpanel.add(bean.newComponentPanel(tm, tips[i], b));
      }
      return buttonpanel;
   }   

   
   protected ButtonPanel(SelectionListener call, Button[] buttons)
   {
      this.Call = call;
      this.buttons = buttons;
   }

   public void actionPerformed(ActionEvent e)
   {
      Object source = e.getSource();

      // Searches by reference identity, and the matching position becomes the reported index, so
      // the first button reports 0. With a null listener the click is dropped.
      for(int i = 0; i < buttons.length; ++i)
      {
         if(source == buttons[i] && Call != null)
         {
               Call.itemSelected(i, buttons[i].getLabel());
         }
      }
   }// end actionPerformed(ActionEvent)


   protected Button[] buttons;
   protected SelectionListener Call;
}// end ButtonPanel
