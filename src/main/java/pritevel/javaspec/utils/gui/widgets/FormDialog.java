/*
 * Builds a dialog with a header and one labelled text field per label, and checks and delivers the
 * entered strings when button index 0 is chosen. createDialog creates the fields, hands them to a
 * FormDialog instance, and passes that instance to DialogBuilder. It then stores the finished
 * dialog back into the instance with setWindow, because submit closes that window. If the joiner
 * returns a message, submit shows it in an error dialog and returns false instead of closing.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;

import pritevel.javaspec.utils.gui.InputValidator;
import pritevel.javaspec.utils.gui.WidgetFactory;
import pritevel.javaspec.utils.callbacks.StringArrayAction;
import pritevel.javaspec.utils.callbacks.StringArrayJoiner;

public class FormDialog implements InputValidator
{
   public static Dialog createDialog(WidgetFactory bean, Component component, StringArrayAction action,
      String title, String header, String[]labels, StringArrayJoiner joiner)
   {
      // The short form pre-fills every field with an empty string.
      String[] preset = new String[labels.length];
      for(int i=0; i < preset.length; ++i)
      {
         preset[i] = "";
      }
      
      return createDialog(bean, component, action, title, header, labels, joiner, preset);
   }

   public static Dialog createDialog(WidgetFactory bean, Component component, StringArrayAction action,
      String title, String header, String[]labels, StringArrayJoiner joiner, String[] preset)
   {
      // preset must have at least labels.length entries.
      int size = labels.length;
      TextField[]fields = new TextField[size];

      FormDialog fd = new FormDialog(bean, action, joiner, fields);

      Container content = bean.panel(null, new BorderLayout(), null);

      content.add("North", bean.label(null, header, Label.LEFT));

      Container listpanel = bean.panel(null, new BorderLayout(), null);
      // Labels and fields sit in two parallel one-column grids with the same row count, so row i
      // of each lines up.
      Container left = bean.panel(null, new GridLayout(size, 1), null);
      Container right = bean.panel(null, new GridLayout(size, 1), null);

      for(int i=0; i<size; ++i)
      {
         TextField tf = bean.createTextField(null, preset[i], 0, null);
         fields[i] = tf;
         left.add(bean.label(null, labels[i], Label.LEFT));
         right.add(tf);
      }

      listpanel.add("West", left);
      listpanel.add("Center", right);

      content.add("Center", listpanel);

      Dialog dlg = DialogBuilder.createDialog(bean, component, title, true, fd, TextInputDialog.buttons, content);

      // Has to come after the dialog exists, since submit disposes this window and cannot work
      // with it unset.
      fd.setWindow(dlg);

      return dlg;
   }

   public FormDialog(WidgetFactory bean, StringArrayAction action, StringArrayJoiner joiner, TextField[]fields)
   {
      this.bean = bean;
      this.action = action;
      this.joiner = joiner;
      this.fields = fields;
   }

   public void setWindow(Window window)
   {
      this.window = window;
   }

   public boolean itemSelected(int index, String name)
   {
      // Any other index returns true without reading the fields.
      if(index == 0)
      {
         return submit();
      }
      
      return true;
   }
   
   public boolean isComplete()
   {
      return true;
   }

   protected boolean submit()
   {
      // The texts are gathered in field order, which matches the order of the labels.
      String[] text = new String[fields.length];

      for(int i=0; i<fields.length; ++i)
      {
         text[i] = fields[i].getText();
      }

      if(joiner != null)
      {
         String msg = joiner.join(text);
         // A non-null result is an error message: it is shown in a separate dialog over this
         // window, and false is returned with the fields left as typed.
         if(msg != null)
         {
            Dialog editerror = MessageDialogs.createDialog(bean, window, "Error", msg, "OK", null, true);
            editerror.show();
            return false;
         }
      }

      // The window is disposed before the action runs, so the action sees the form already closed.
      window.dispose();

      if(action != null)
      {
         action.action(text);
      }
      return true;
   }// end submit()
   
   protected WidgetFactory bean;
   protected Window window;
   protected TextField[] fields;
   protected StringArrayAction action;
   protected StringArrayJoiner joiner;
}
