/*
 * Builds one row of a condition editor: a caption label on the left, an editable text field in the
 * centre, and on the right either add/remove buttons or an exception chooser, depending on the
 * constructor used. Button clicks go to the ResultListener with this row as the argument, and
 * getText hands back the field text in normalised form.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Panel;
import java.awt.TextField;

import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.gui.event.TooltipManager;

class ConditionPanel extends Panel implements ButtonActionListener
{
    /**
     * When canDelete is false the two buttons stay null, so setDeleteEnabled does nothing and
     * onButtonAction matches no button.
     */
    public ConditionPanel(String value, String caption, ResultListener h, boolean canDelete, StatusListener status, String statusText)
    {
        setLayout(new BorderLayout());
        listener = h;

        textField = new TextField(value);

        TooltipManager tt = GuiDefaults.handler(status);

        if(canDelete) {
            addButton = GuiDefaults.dialogs.button("+", this);
            removeButton = GuiDefaults.dialogs.button("-", this);
            Container tools = GuiDefaults.dialogs.panel(1, 2);
            tools.add(GuiDefaults.dialogs.withTooltip(tt, "Click here to add another condition that must hold.", addButton));
            tools.add(GuiDefaults.dialogs.withTooltip(tt, "Click here to delete this \"assert\" condition.", removeButton));
            add(BorderLayout.EAST, tools);
        }
        add(BorderLayout.WEST, GuiDefaults.dialogs.withTooltip(tt, statusText, GuiDefaults.dialogs.label(caption)));
        add(BorderLayout.CENTER, GuiDefaults.dialogs.withTooltip(tt, statusText, textField));
    }

    /**
     * An ExceptionList built over the same text field goes on the east side, and allowEmpty is
     * cleared so a blank field is returned as is rather than as "true".
     */
    public ConditionPanel(String expText,
                          String caption, ResultListener h,
                          String[] exceptionNames, StatusListener status, String statusText)
    {
        setLayout(new BorderLayout());
        allowEmpty = false;
        listener = h;
        textField = new TextField(expText);

        TooltipManager tt = GuiDefaults.handler(status);

        add(BorderLayout.EAST, GuiDefaults.dialogs.withTooltip(tt, "Click here to select an exception.", new ExceptionList(textField, exceptionNames)));
        add(BorderLayout.WEST, GuiDefaults.dialogs.withTooltip(tt, statusText, GuiDefaults.dialogs.label(caption)));
        add(BorderLayout.CENTER, GuiDefaults.dialogs.withTooltip(tt, statusText, textField));
    }

    public void setDeleteEnabled(boolean newVal)
    {
        if(removeButton != null)
            removeButton.setEnabled(newVal);
    }

    public void focus()
    {
        textField.requestFocus();
    }

    boolean allowEmpty = true;
    TextField textField;
    ResultListener listener;

    Button addButton;
    Button removeButton;

    /**
     * A blank field with allowEmpty gives "true". Semicolons become spaces, so "x > 0; y > 0"
     * comes back as "x > 0  y > 0". Any other text is returned unchanged.
     */
    public String getText()
    {
        String exp = textField.getText();
        if(exp.equals("") && allowEmpty)
            return("true");
        if(exp.indexOf(';') == -1)
            return(exp);

        final char replaceChar = ' ';

        return(exp.replace(';', replaceChar));
    }

    public void selectAllText()
    {
        TextSelection.selectAll(textField);
    }

    /**
     * The "+" button goes to onResultOpened and the "-" button to onResultClosed.
     */
    public void onButtonAction(Button b, String cmd)
    {
        if(b == addButton)
            listener.onResultOpened(this);
        if(b == removeButton)
            listener.onResultClosed(this);
    }
}
