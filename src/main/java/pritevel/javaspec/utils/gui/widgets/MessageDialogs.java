package pritevel.javaspec.utils.gui.widgets;

import java.awt.Component;
import java.awt.Dialog;

import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.gui.FrameFinder;
import pritevel.javaspec.utils.gui.WidgetFactory;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * <p>
 * 
 * Methods to quickly display error dialogs to users.
 * 
 * @see DialogBuilder
 */
public class MessageDialogs {

	/**
	 * Display a message dialog containing a ScrollPane if necessary.
	 */
	public static Dialog showMessage(WidgetFactory wf, Component c,
			String dialogTitle, String longMsg) {

		// The dialog is modal with one OK button and is returned without being shown. The message
		// is wrapped at 70 characters, and it moves into a 500x300 scroll pane once it has more
		// than 25 lines.
		Dialog msgDialog = DialogBuilder
				.createDialog(
						wf,
						c,
						dialogTitle,
						true,
						new CallbackHandler(null, true, false),
						StringUtils.singletonArray("OK"),
						PanelFactory.createScrollableContainer(wf, longMsg, 70,
								25, 500, 300));
		// The dialog has already been packed, so it is placed using its final size.
		FrameFinder.centerOnParent(msgDialog, c);
		return msgDialog;
	}

	/**
	 * Create a modal dialog with the given title and an 'OK' button to confirm.
	 */
	public static Dialog error(WidgetFactory wf, Component c,
			String dialogTitle, String msg) {
		return createDialog(wf, c, dialogTitle, msg, "OK", null, true);
	}

	/**
	 * Create a modal dialog with an 'OK' button to confirm.
	 */
	public static Dialog error(WidgetFactory wf, Component parentComponent,
			String msg) {
		return createDialog(wf, parentComponent, "Error", msg, "OK", null, true);
	}

	/** Create a message dialog with a single confirm button. */
	public static Dialog createDialog(WidgetFactory wf, Component parent,
			String title, String msg, String okLabel, NoArgAction action,
			boolean makeModalDialog) {
		// The message is not wrapped, so each line becomes one label and a long line widens the
		// dialog. The action is handed to the validator rather than run here.
		Dialog modalDialog = DialogBuilder.createDialog(wf, parent, title,
				makeModalDialog, new CallbackHandler(action, true, false),
				StringUtils.singletonArray(okLabel), PanelFactory
						.createLabelPanel(wf, msg));
		FrameFinder.centerOnParent(modalDialog, parent);
		return modalDialog;
	}

}
