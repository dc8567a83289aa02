package pritevel.javaspec.utils.gui.event;

import java.awt.CheckboxMenuItem;

/**
 * Public interface to handle checkbox-menu item becoming checked or unchecked
 */
public interface CheckboxMenuItemListener
{
    /**
     * Checked follows a SELECTED state change, unchecked a DESELECTED one.
     */
    public void onCheckboxMenuItemChecked(CheckboxMenuItem checkboxMenuItem);
    public void onCheckboxMenuItemUnchecked(CheckboxMenuItem checkboxMenuItem);

}
