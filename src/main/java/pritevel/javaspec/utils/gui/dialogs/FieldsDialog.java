package pritevel.javaspec.utils.gui.dialogs;

import java.awt.TextField;

import pritevel.javaspec.utils.callbacks.StringArrayAction;
import pritevel.javaspec.utils.callbacks.StringArrayJoiner;
import pritevel.javaspec.utils.gui.WidgetFactory;
import pritevel.javaspec.utils.gui.widgets.FormDialog;

/**
 * FormDialog under the name the dialogs package gives it; it adds no members.
 */
public class FieldsDialog extends FormDialog
{
   public FieldsDialog(WidgetFactory bean, StringArrayAction action, StringArrayJoiner joiner, TextField[] fields)
   {
      super(bean, action, joiner, fields);
   }
}
