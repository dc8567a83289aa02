/*
 * Builds a dialog that asks for one line of text, with a label above a 40-column TextField. One
 * instance handles both Enter in the field and the dialog's buttons. Both paths go through
 * validateAndAccept, which checks the text, optionally disposes the window and hands the value to
 * a StringAction. createDialog calls setTextField and setWindow before returning, and both must be
 * set before any event arrives.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.TextField;
import java.awt.Window;

import pritevel.javaspec.utils.callbacks.StringAction;
import pritevel.javaspec.utils.callbacks.StringMapper;
import pritevel.javaspec.utils.gui.InputValidator;
import pritevel.javaspec.utils.gui.WidgetFactory;
import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.TextFieldListener;

public class TextInputDialog implements TextFieldListener, InputValidator
{
  public static Dialog createDialog(WidgetFactory factory, Component parent, StringAction callback, String title, String label)
  {
    // Defaults: an empty field, empty input rejected, no validator, disposal on acceptance, and
    // the Done/Cancel buttons.
    return createDialog(factory, parent, callback, title, label, null, false, null);
  }
  
  public static Dialog createDialog(WidgetFactory factory, Component parent, StringAction callback, String title, String label, String value)
  {
    return createDialog(factory, parent, callback, title, label, value, false, null);
  }

  public static Dialog createDialog(WidgetFactory factory, Component parent, StringAction callback, String title, String label, String value,
    boolean acceptEmpty, StringMapper validator)
  {
    return createDialog(factory, parent, callback, title, label, value, acceptEmpty, validator, true);
  }

  public static Dialog createDialog(WidgetFactory factory, Component parent, StringAction callback, String title, String label, String value,
    boolean acceptEmpty, StringMapper validator, boolean disposeOnOK)
  {
    return createDialog(factory, parent, callback, title, label, value, acceptEmpty, validator, disposeOnOK, buttons);
  }
  
  public static Dialog createDialog(WidgetFactory factory, Component parent, StringAction callback, String title, String label, String value,
    boolean acceptEmpty, StringMapper validator, boolean disposeOnOK, String[] buttons)
  {
    TextInputDialog input = new TextInputDialog(factory, callback, validator, acceptEmpty, disposeOnOK);
    Container panel = factory.panel(null, new BorderLayout(), null);
    // A null initial value becomes an empty field; this instance is passed as the field's action
    // handler through ActionEventDispatcher.
    TextField textField = factory.createTextField(null, value == null ? "" : value, 40, new ActionEventDispatcher(input));
    input.setTextField(textField);
    panel.add("North", factory.label(null, label, 0));
    panel.add("Center", textField);
    Dialog dialog = DialogBuilder.createDialog(factory, parent, title, disposeOnOK, input, buttons, panel);
    input.setWindow(dialog);
    return dialog;
  }

  public TextInputDialog(WidgetFactory factory, StringAction callback, StringMapper validator, boolean acceptEmpty)
  {
    this(factory, callback, validator, acceptEmpty, true);
  }

  public TextInputDialog(WidgetFactory factory, StringAction callback, StringMapper validator, boolean acceptEmpty, boolean disposeOnOK)
  {
    this.factory = factory;
    this.callback = callback;
    this.validator = validator;
    this.acceptEmpty = acceptEmpty;
    this.disposeOnOK = disposeOnOK;
  }

  public void setTextField(TextField textField)
  {
    this.textField = textField;
  }

  public void setWindow(Window window)
  {
    this.window = window;
  }

  /**
   * The window is disposed here only when validateAndAccept returns true, which requires
   * acceptance with disposeOnOK set.
   */
  public void onTextFieldAction(TextField textField, String action)
  {
    if (validateAndAccept())
      window.dispose();
  }

  /**
   * Index 0 is the first button (Done by default); any other button returns true without checking
   * the text.
   */
  public boolean itemSelected(int index, String button)
  {
    if (index == 0)
      return validateAndAccept();
    return true;
  }

  public boolean isComplete()
  {
    return true;
  }

  /**
   * The validator runs before the empty check, so it also sees empty strings; a non-null result is
   * an error message that blocks acceptance. With acceptEmpty false and no validator, "" shows
   * "Value may not be empty string." and returns false.
   */
  protected boolean validateAndAccept()
  {
    String value = textField.getText();
    if (validator != null)
    {
      String errorMessage = validator.map(value);
      if (errorMessage != null)
      {
        MessageDialogs.createDialog(factory, window, "Error", errorMessage, "OK", null, true).show();
        return false;
      }
    }

    // Only the exact empty string is refused; whitespace such as " " passes.
    if (!acceptEmpty && value.equals(""))
    {
      MessageDialogs.createDialog(factory, window, "Error", "Value may not be empty string.", "OK", null, true).show();
      return false;
    }

    // The window is disposed before the callback runs. The method returns disposeOnOK, so accepted
    // input still yields false when the dialog is kept open.
    if (disposeOnOK)
      window.dispose();
    if (callback != null)
      callback.action(value);
    return disposeOnOK;
  }

  /**
   * Done sits at index 0, which itemSelected treats as the confirming button.
   */
  public static final String[] buttons = { "Done", "Cancel" };

  protected WidgetFactory factory;
  /**
   * Set by setWindow; used as the parent of error dialogs and as the window that gets disposed.
   */
  protected Window window;
  protected TextField textField;
  protected StringAction callback;
  /**
   * May be null, in which case only the empty-string rule applies.
   */
  protected StringMapper validator;
  protected boolean disposeOnOK;
  protected boolean acceptEmpty;
}
