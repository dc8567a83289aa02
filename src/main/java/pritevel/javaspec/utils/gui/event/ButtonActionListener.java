package pritevel.javaspec.utils.gui.event;

import java.awt.Button;

/**
 * Public interface to handle button "click" events.
 */
public interface ButtonActionListener
{
    /**
     * Receives the clicked button and its action command string.
     */
    public void onButtonAction(Button button, String actionCommand);
}
