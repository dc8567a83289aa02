/*
 * Compiles the editor's current test on a background thread while a "Please Wait" dialog offers a
 * stop button, then reports the result back to the editor window. The constructor shows the dialog
 * and starts the worker. The worker's run method builds the test, checks that every parameter has
 * data, compiles it, and then either shows the errors or installs the compiled test. The action
 * method is the dialog's stop callback. While compiling, the task may register itself as the
 * global name provider so generated names come from getNext, and a finally block removes that
 * registration.
 */
package pritevel.javaspec.gui;

import java.awt.Dialog;
import java.io.IOException;

import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertgen.NameProvider;
import pritevel.javaspec.assertgen.NameSource;
import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.tools.ErrorMessage;
import pritevel.javaspec.utils.tools.JavacCompiler;
import pritevel.javaspec.utils.utils.DebugLog;

class CompileTask implements Runnable, NoArgAction, NameProvider {
	TestEditor parentWindow;
	ClassPath classPath;
	Dialog dialog;
	/**
	 * Shared by all instances, so names stay distinct when several are made in the same
	 * millisecond.
	 */
	public static int counter = 0;
	Thread worker;

	public CompileTask(TestEditor parentWindow, ClassPath classPath) {
		this.parentWindow = parentWindow;
		this.classPath = classPath;
		dialog = 
			MessageDialogs.createDialog(GuiDefaults.dialogs, parentWindow, "Compiling Test", "Please Wait", "Stop Compilation", this, false);

		
		// The dialog is shown before the worker starts, so run can always dispose it from the
		// other thread.
		dialog.show();
		worker = new Thread(this);
		worker.start();
	}
	
	/**
	 * Yields names of the form tmp_<current millis>_<counter>; for example, the third call gives a
	 * name ending in _3.
	 */
	public String getNext() {
		counter++;
		String s = "tmp_" + System.currentTimeMillis() + "_" + counter;
		return s;
	}

	/**
	 * Returns true whenever the qt.short system property is set at all; otherwise returns false
	 * only when os.name is exactly "Solaris".
	 */
	public static boolean isSolarisCompatible() {
		if(System.getProperty("qt.short") != null) {
			return true;
		}
		if("Solaris".equals(System.getProperty("os.name"))) {
		 	return false;
		} else {
			return true;
		} 
	}

	public void run() {
		try {
			TestSpec tst= parentWindow.buildTest();
			// Missing test data stops before compiling: the wait dialog closes, the cursor is
			// cleared and a second dialog lists the parameters lacking data.
			if(!tst.singles().valid()) {
				dialog.dispose();
				WaitCursor.clear();
				MessageDialogs.createDialog(GuiDefaults.dialogs, parentWindow, "Compile Failed", "The following parameters need to have test data:" + tst.singles().describeMissing(), "OK", parentWindow.getCancelAction(),true).show();
				return;
			}
			// Set the error preference level
			JavacCompiler.setWarningLevel(parentWindow);
			
			boolean solaris = isSolarisCompatible();
			if(solaris) {
				NameSource.setNameProvider(this);
			}
			ErrorMessage[] msgs;
			try {
				msgs = tst.compile(parentWindow.compileOptions.getOptions());
			} finally {
				if(solaris) {
					NameSource.setNameProvider(null);
				}
			}
			// With suppressDialogs set, the error dialog appears only when there are errors;
			// otherwise it is shown even for an empty list.
			if(parentWindow.suppressDialogs) {
				if(msgs.length > 0) {
					new CompileErrorDialog(msgs, parentWindow, 10);
				}
			} else {
				new CompileErrorDialog(msgs, parentWindow, 10);
			}
			
			DebugLog.println(msgs.length + " Errors");
			for(int i = 0; i < msgs.length; i++){
				DebugLog.println(msgs[i]);
			}
			WaitCursor.clear();
			// Only an error-free compile replaces the editor's current test.
			if(msgs.length == 0) {
				dialog.dispose();
				parentWindow.setCurrentTest(tst);
			}
		} 
		catch(Error e) {
			DebugLog.printThrowable(e);
			WaitCursor.clear();
			parentWindow.popup("Failure", "Exception trying to compile test: " + e.getMessage());
		}
		catch(IOException e) {
			DebugLog.println("Compile failed!");
			WaitCursor.clear();
			ErrorHandler.handle(e, parentWindow);
		}
		// Reached after success and after either catch, so the wait dialog closes on every path
		// except the early return, which already disposed it.
		dialog.dispose();
	}
	/**
	 * The null check covers a stop request arriving before the constructor has created the worker.
	 */
	public void action() {
		if(worker != null) {
			worker.stop();
		}
		WaitCursor.clear();
	}
	
}
