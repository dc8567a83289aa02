package pritevel.javaspec.utils.gui.event;

import java.awt.Choice;

/**
 * Public interface to handle the selection of <i>choice</i> items
 */
public interface ChoiceItemListener
{
    /**
     * item is the selected label string; there is no deselect callback.
     */
    public void onChoiceItemSelected(Choice choice, String item);
}
