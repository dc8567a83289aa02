/*
 * Asks whether to save the unsaved repository and blocks the caller until one of the three
 * buttons, or isComplete, records an outcome; true lets the caller proceed.
 */
package pritevel.javaspec.gui;

import java.awt.Dialog;

import pritevel.javaspec.utils.gui.InputValidator;
import pritevel.javaspec.utils.gui.widgets.DialogBuilder;

class UnsavedChangesDialog implements InputValidator {
	final static String [] labels = {"Save", "Don't Save", "Cancel"};
	RepositoryAdmin       repository;
	public UnsavedChangesDialog(RepositoryAdmin repository_) {
		repository = repository_;		
		dialog     = DialogBuilder.createDialogWithMessage(GuiDefaults.dialogs, repository.frame, 
  	    	"Changes Not Saved", true, this, labels, "Current repository has not been saved.");
	} 
	public boolean show() {
		dialog.show();
		// Polls every 50 ms; finished is volatile so the write made by the dialog's callback is
		// seen by this thread.
		while (!finished) {
			try {
				Thread.sleep(50);
			}
			catch(Exception e) {
			}
		}
		return saveRequested;
	}
	/**
	 * Set to true and never reset, so each instance serves a single show.
	 */
	private volatile boolean finished = false;
	private boolean saveRequested;
	protected Dialog dialog;

	/**
	 * show returns true after a successful Save or after Don't Save, and false after Cancel. If
	 * saveRepository returns false, show returns false.
	 */
	public boolean itemSelected(int index, String command) {
		dialog.dispose();
		if (index == 0) {
			saveRequested = repository.saveRepository();
			finished = true;
		}
		if (index == 1) {
			saveRequested = true;
			finished = true;
		}
		if (index == 2) {
			saveRequested = false;
			finished = true;
		}
		return false;
	}

	/**
	 * Ends the wait with false, the same outcome as Cancel.
	 */
	public boolean isComplete() {
		saveRequested = false;
		finished = true;
		return true;
	}
}
