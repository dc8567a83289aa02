package pritevel.javaspec.utils.gui.dialogs;

import pritevel.javaspec.utils.gui.widgets.MessageDialogs;

/**
 * MessageDialogs under the name the dialogs package gives it; it adds no members.
 */
public class MessageDialog extends MessageDialogs {
}
