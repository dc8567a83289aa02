/*
 * Shows a list dialog of the given methods and, on a choice, hands the descriptor at the chosen
 * index to the editor's `selectMethod`. The labels are built from the same array in the same
 * order, so a list index maps directly to an array index.
 */
package pritevel.javaspec.gui;

import java.awt.Dialog;

import pritevel.javaspec.utils.callbacks.IntAction;
import pritevel.javaspec.utils.gui.widgets.ListChoiceDialog;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.StringUtils;

class MethodChooser implements IntAction {
	private TestEditor owner;
	private MethodDescriptor[] methods;

	public static Dialog createDialog(TestEditor owner,
			MethodDescriptor[] methods) {
		MethodChooser chooser = new MethodChooser(owner, methods);
		return ListChoiceDialog.createIntDialog(GuiDefaults.dialogs, owner, "Select a method to test:",
				true, StringUtils.toStringArray(methods), chooser);
	}

	public MethodChooser(TestEditor owner, MethodDescriptor[] methods) {
		this.owner = owner;
		this.methods = methods;
	}

	public void action(int i) {
		// The index comes from the dialog built over this same array, so it falls within
		// `methods`.
		owner.selectMethod(methods[i]);
	}
}
