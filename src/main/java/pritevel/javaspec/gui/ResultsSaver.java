package pritevel.javaspec.gui;

import java.awt.Frame;
import java.io.IOException;

import pritevel.javaspec.io.RepositoryWriter;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;

/**
	This class saves a RepositoryWriter. If an exception occurs,
	it is reported to the user.
*/
public class ResultsSaver {

	/**
		@return true if the file was saved, false if there was an error.
	*/
	public static boolean save(RepositoryWriter writer, Frame parent) {
		try {
			writer.save();
		} catch (IOException e) {

			// canWrite is also false for a file that does not exist, so that case gets the
			// write-protected message too.
			if (writer.getFile().canWrite()) {
				MessageDialogs.error(GuiDefaults.dialogs,
					parent,"Error while saving: " + e).show();
			} else {
				MessageDialogs.error(GuiDefaults.dialogs,
					parent,writer.getFile() + " is write-protected. " +
					"Correct this and save again.").show();
			}

			// The error dialog has already been shown, so the caller only learns that the save
			// failed.
			return false;
		}

		return true;
	}
//	END OF ResultsSaver
}
