/*
 * Opens a text-input dialog for choosing the output directory; map returns an error message when
 * the text is not an existing directory (null otherwise), and action passes the chosen path to
 * MainWindow.setDirectory.
 */
package pritevel.javaspec.gui;

import java.awt.Dialog;
import java.io.File;

import pritevel.javaspec.utils.callbacks.StringAction;
import pritevel.javaspec.utils.callbacks.StringMapper;
import pritevel.javaspec.utils.gui.widgets.TextInputDialog;

class DirectoryChooser implements StringAction, StringMapper{
   MainWindow  listener;
   public static Dialog showChooser(String defaultPath, MainWindow listener_) {
	   DirectoryChooser panel = new DirectoryChooser(listener_);
	   // The same chooser instance is passed twice, as both the action and the mapper.
	   return TextInputDialog.createDialog(GuiDefaults.dialogs, listener_, panel, "Choose Work Directory", "Choose new Output Directory:", defaultPath, false,  panel);
   }
   DirectoryChooser(MainWindow listener_){
	   listener = listener_;
   }
   public String map(String command) {
	   File directory = new File(command);
	   // isDirectory is false for a missing path as well as for a file.
	   if (!directory.isDirectory()) {
		   return command + " is not a valid directory";
	   }
	   return null;
   }
   public void action(String command) {
	   listener.setDirectory(command);	  
   }   
}
