package pritevel.javaspec.utils.gui.event;

import java.awt.TextField;

/**
 * Public interface to handle text field events
 */
public interface TextFieldListener
{
    /**
     * Receives the text field that fired and the event's action command string.
     */
    public void onTextFieldAction(TextField textField, String actionCommand);
}
