/*
 * Builds a dialog around a single-selection ChoiceList and lets the user pick one entry, which is
 * handed to an ActionCallback as index and text. One instance serves as both the list's event
 * handler and the dialog's button handler. The factory methods fill the list, let DialogBuilder
 * build the dialog, and then call setInfo, which must happen before any event because the handlers
 * use both the list and the dialog. A double-click or the first button commits the choice. With
 * acceptSelectedItem, the dialog stays open for repeated picks and shows Select and Close instead
 * of OK and Cancel.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.List;
import java.awt.Window;

import pritevel.javaspec.utils.callbacks.IntAction;
import pritevel.javaspec.utils.callbacks.StringAction;
import pritevel.javaspec.utils.gui.InputValidator;
import pritevel.javaspec.utils.gui.WidgetFactory;

public class ListChoiceDialog implements ListEventHandler, InputValidator
{
  /**
   * Upper bound on list rows when the caller gives no row count.
   */
  static final int MAX_VISIBLE_ROWS = 10;

  public static Dialog createDialog(WidgetFactory factory, Component parent, String
    title, boolean disposeOnClose, String[] items, int visible, ActionCallback callback)
  {
    return createDialog(factory, parent, title, disposeOnClose, items, visible, callback, false);
  }
  
  public static Dialog createDialog(WidgetFactory factory, Component parent, String
    title, boolean disposeOnClose, String[] items, int visible, ActionCallback callback,
    boolean acceptSelectedItem)
  {
    // The handler is created first because the list needs it in its constructor; the list and
    // dialog are attached later through setInfo.
    ListChoiceDialog listener = new ListChoiceDialog(factory, callback, acceptSelectedItem);
    List choiceList = new ChoiceList(visible, false, listener);
    for (int i = 0; i < items.length; i++)
      choiceList.addItem(items[i]);
    Dialog dialog = DialogBuilder.createDialog(factory, parent, title, disposeOnClose,
      listener, (acceptSelectedItem ? SELECT_BUTTONS : buttons), choiceList);
    // Called after DialogBuilder returns, since the handler needs the built dialog in order to
    // dispose it.
    listener.setInfo(choiceList, dialog);
    return dialog;
  }
  
  public static Dialog createStringDialog(WidgetFactory factory, Component parent, String
    title, boolean disposeOnClose, String[] items, int visible, StringAction callback)
  {
    return createStringDialog(factory, parent, title, disposeOnClose, items, visible, callback, false);
  }
  
  public static Dialog createStringDialog(WidgetFactory factory, Component parent, String
    title, boolean disposeOnClose, String[] items, int visible, StringAction callback,
    boolean acceptSelectedItem)
  {
    return createDialog(factory, parent, title, disposeOnClose, items, visible, new StringActionAdapter(callback), acceptSelectedItem);
  }
  
  public static Dialog createIntDialog(WidgetFactory factory, Component parent, String
    title, boolean disposeOnClose, String[] items, int visible, IntAction callback)
  {
    // Has no acceptSelectedItem parameter, so integer dialogs take the dispose-on-choice default.
    return createDialog(factory, parent, title, disposeOnClose, items, visible, new IndexActionAdapter(callback));
  }
  
  public static Dialog createDialog(WidgetFactory factory, Component parent, String
    title, boolean disposeOnClose, String[] items, ActionCallback callback)
  {
    // One more row than there are items, capped at MAX_VISIBLE_ROWS: 3 items give 4 rows and 20
    // items give 10.
    return createDialog(factory, parent, title, disposeOnClose, items, Math.min(MAX_VISIBLE_ROWS, items.length + 1), callback);
  }

  public static Dialog createStringDialog(WidgetFactory factory, Component parent, String
    title, boolean disposeOnClose, String[] items, StringAction callback)
  {
    return createStringDialog(factory, parent, title, disposeOnClose, items, Math.min(MAX_VISIBLE_ROWS, items.length + 1), callback, false);
  }

  public static Dialog createStringDialog(WidgetFactory factory, Component parent, String
    title, boolean disposeOnClose, String[] items, StringAction callback,
    boolean acceptSelectedItem)
  {
    return createStringDialog(factory, parent, title, disposeOnClose, items, Math.min(MAX_VISIBLE_ROWS, items.length + 1), callback, acceptSelectedItem);
  }

  public static Dialog createIntDialog(WidgetFactory factory, Component parent, String
    title, boolean disposeOnClose, String[] items, IntAction callback)
  {
    return createIntDialog(factory, parent, title, disposeOnClose, items, Math.min(MAX_VISIBLE_ROWS, items.length + 1), callback);
  }

  public ListChoiceDialog(WidgetFactory factory, ActionCallback callback)
  {
    this(factory, callback, false);
  }
  
  public ListChoiceDialog(WidgetFactory factory, ActionCallback callback,
  boolean acceptSelectedItem)
  {
    this.callback = callback;
    this.factory = factory;
    this.acceptSelectedItem = acceptSelectedItem;
  }
  
  public void setInfo(List choiceList, Window dialog)
  {
    this.list = choiceList;
    this.dialog = dialog;
  }
  
  /**
   * Reached from ChoiceList.actionPerformed on double-click or Enter; the index is -1 if the text
   * matched no row. The dialog is disposed before the callback runs, except in accept mode.
   */
  public void onItemAdded(List choiceList, int index, String item)
  {
    if (!acceptSelectedItem)
      dialog.dispose();
    callback.performAction(index, item);
  }

  public void onItemSelected(List choiceList, int index, String item)
  {
  }

  public void onItemRemoved(List choiceList, int index, String item)
  {
  }
  
  /**
   * Index 0 is the first button (OK or Select). Any other button returns true.
   */
  public boolean itemSelected(int index, String button)
  {
    if (index == 0)
    {
      int i = list.getSelectedIndex();
      if (i == -1)
      {
        // With no row selected, the choice is refused and an error shown over the list.
        MessageDialogs.error(factory, list, "Warning", "Please make a selection.").show();
        return false;
      }
      else
      {
        if (!acceptSelectedItem)
          dialog.dispose();
        // The list is a ChoiceList, so getItem returns the unpadded text.
        callback.performAction(i, list.getItem(i));
        if (acceptSelectedItem)
          return false;
        return true;
      }
    }
    else
      return true;
  }

  public boolean isComplete()
  {
    return true;
  }

  /**
   * Order matters: itemSelected treats index 0 as the confirming button.
   */
  static final String[] buttons = { "OK", "Cancel" };
  static final String[] SELECT_BUTTONS = { "Select", "Close" };
  protected WidgetFactory factory;
  protected ActionCallback callback;
  protected List list;
  protected Window dialog;
  protected boolean acceptSelectedItem;
}
