package pritevel.javaspec.utils.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Window;

import pritevel.javaspec.utils.gui.FrameFinder;
import pritevel.javaspec.utils.gui.InputValidator;
import pritevel.javaspec.utils.gui.WidgetFactory;
import pritevel.javaspec.utils.gui.event.WindowCloseAdapter;

/**
 * Creates modal/non-modal dialogs which automatically disappear once the user
 * has entered some information.
 * <p>
 * 
 * @see FrameFinder
 */
public class DialogBuilder implements InputValidator {

	/**
	 * Create a dialog and return without waiting for user input.
	 */
	public static Dialog createDialog(WidgetFactory wf, Component parent, String title, boolean modal, InputValidator callback, String[] labels,
			Component alert) {
		// The builder is created before the dialog because both the close adapter and the buttons
		// report to it. setWindow then gives it the dialog to dispose.
		DialogBuilder listener = new DialogBuilder(callback);
		DialogCloseAction closeListener = new DialogCloseAction(listener);

		Dialog modalDialog = wf.createDialog(null, FrameFinder.frame(parent), title, modal, new WindowCloseAdapter(closeListener));
		listener.setWindow(modalDialog);
		modalDialog.setLayout(new BorderLayout());

		Panel buttons = ButtonPanel.createRowPanel(wf, labels, listener);

		modalDialog.add("Center", alert);
		modalDialog.add("South", buttons);
		// The dialog is packed before it is returned, so callers can position it at its final
		// size. It is not made visible here.
		modalDialog.pack();

		return modalDialog;
	}

	/**
	 * Create a dialog showing a centred message and return without waiting for user input.
	 */
	public static Dialog createDialogWithMessage(WidgetFactory wf, Component parent, String title, boolean modal, InputValidator callback,
			String[] labels, String message) {
		return createDialog(wf, parent, title, modal, callback, labels, (wf.label(null, message, Label.CENTER)));
	}

	/** Create a new DialogBuilder instance. */
	protected DialogBuilder(InputValidator callback) {
		this.Call = callback;
	}

	protected InputValidator Call;

	/** Reference to the current dialog instance. */
	protected Window window;

	/** Set the current dialog instance. */
	protected void setWindow(Window w) {
		window = w;
	}

	/**
	 * User selected an item within the dialog.
	 */
	public boolean itemSelected(int selectedIndex, String label) {
		// With no validator, any button dismisses the dialog; otherwise the dialog closes only
		// when the validator returns true.
		boolean dismissDialog = true;
		if (Call != null)
			dismissDialog = Call.itemSelected(selectedIndex, label);

		// Before setWindow runs, the result is still returned but nothing is disposed.
		if (dismissDialog && window != null)
			window.dispose();

		return dismissDialog;
	}

	/**
	 * Query the Call for completeness, if any.
	 */
	public boolean isComplete() {
		// Querying completeness has a side effect: a true answer also disposes the window.
		boolean dismissDialog = true;

		if (Call != null)
			dismissDialog = Call.isComplete();

		if (dismissDialog && window != null)
			window.dispose();

		return dismissDialog;
	}
}
