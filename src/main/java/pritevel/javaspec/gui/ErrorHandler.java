/*
 * Reports an IOException: logs it, then checks whether the current directory, the output path and
 * the check file can be written. The first one that cannot be written gets its own error dialog
 * and ends the handling; if all three are writable, a generic dialog shows the exception.
 */
package pritevel.javaspec.gui;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import pritevel.javaspec.assertion.statement.CheckGenerator;
import pritevel.javaspec.assertion.statement.OutputPath;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.utils.DebugLog;

public class ErrorHandler {
    public static void handle(IOException e, Frame owner) {
        DebugLog.printThrowable(e);
        if (checkWritable(owner, new File(ToolPaths.currentDir))) {
            return ;
        }
        if (checkWritable(owner, new File(new OutputPath("").toString()))) {
            return ;
        }
        if (checkWritable(owner, CheckGenerator.checkFile())) {
            return ;
        }
        MessageDialogs.error(GuiDefaults.dialogs, owner, "Unexpected exception:\n" + e).show();
    } 
	/**
	 * Returns true when it has already shown an error, so callers stop at the first failing
	 * location.
	 */
	public static boolean checkWritable(Frame owner, File file) {
	    if (!file.canWrite()) {
            MessageDialogs.error(GuiDefaults.dialogs, owner,  file + " is not writable. Unable to proceed.").show();
			return true;
	    }
		return false;
	}
}
