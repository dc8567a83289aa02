/*
 * Prompt offering Save, Don't Save or Cancel when the current test has unsaved changes. Save makes
 * the TestEditor save and then runs the callback, Don't Save runs only the callback, and Cancel
 * just closes.
 */
package pritevel.javaspec.gui;

import java.awt.Dialog;

import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.gui.InputValidator;
import pritevel.javaspec.utils.gui.widgets.DialogBuilder;

class UnsavedChangesDialog2 implements InputValidator {
	static final String[] labels={"Save","Don't Save","Cancel"};

	TestEditor parentWindow;
	NoArgAction callback;
	protected Dialog dialog;

	public UnsavedChangesDialog2(TestEditor parent,NoArgAction callback){
		this.parentWindow=parent;
		this.callback=callback;
		dialog=DialogBuilder.createDialogWithMessage(
			GuiDefaults.dialogs,parent,"Changes Not Saved",true,this,labels,
			"Current state of test has not been saved.");

	}

	public void show(){
		dialog.show();
	}

	/**
	 * i follows the labels order (0 Save, 1 Don't Save, 2 Cancel); the dialog is disposed first in
	 * every case.
	 */
	public boolean itemSelected(int i, String label){
		dialog.dispose();
		if(i==0){
			parentWindow.saveTest();
			if(callback!=null)
				callback.action();
		}
		if(i==1){
			if(callback!=null)
				callback.action();
		}
		return false;
	}

	public boolean isComplete(){
		return true;
	}
}
