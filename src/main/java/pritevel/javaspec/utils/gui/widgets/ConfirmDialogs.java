package pritevel.javaspec.utils.gui.widgets;

import java.awt.Component;
import java.awt.Dialog;

import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.gui.WidgetFactory;

/**
 * <p>
 * 
 * Methods to quickly display confirmation dialogs to users.
 * 
 */
public class ConfirmDialogs {

	/**
	 * Create a modal dialog with 'Confirm' and 'Cancel' buttons.
	 */
	public static Dialog showConfirm(WidgetFactory wf, Component c, NoArgAction callback, String dialogTitle, String longMsg) {

		// The dialog is modal and is returned without being shown.
		return DialogBuilder.createDialogWithMessage(wf, c, dialogTitle, true, new CallbackHandler(callback, false, true), labels, longMsg);
	}

	/**
	 * Shared by every confirm dialog; changing an element changes all later dialogs.
	 */
	final static String[] labels = { "Confirm", "Cancel" };
}
