package pritevel.javaspec.utils.gui.event;

import java.awt.Checkbox;

/**
 * Public interface to handle checkbox becoming checked or unchecked
 */
public interface CheckboxListener
{
    /**
     * Checked follows a SELECTED state change, unchecked a DESELECTED one.
     */
    public void onCheckboxChecked(Checkbox checkbox);
    public void onCheckboxUnchecked(Checkbox checkbox);
}
