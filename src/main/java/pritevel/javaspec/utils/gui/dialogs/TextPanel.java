package pritevel.javaspec.utils.gui.dialogs;

import pritevel.javaspec.utils.gui.widgets.PanelFactory;

/**
 * PanelFactory under the name the dialogs package gives it; it adds no members.
 */
public class TextPanel extends PanelFactory {
}
