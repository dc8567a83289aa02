/*
 * Edits the package and class names used for generated code through a two-field form dialog. The
 * editor serves as the form's validator through join(), which returns an error message or null. It
 * also serves as the form's action through action(), which writes the values into the
 * ClassTestData and saves it, reporting a failed save in an error dialog.
 */
package pritevel.javaspec.gui;

import java.awt.Dialog;
import java.awt.Frame;

import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.utils.gui.widgets.FormDialog;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.callbacks.StringArrayJoiner;
import pritevel.javaspec.utils.callbacks.StringArrayAction;
import pritevel.javaspec.utils.codegen.IdentifierChecker;

public class ClassNameEditor implements StringArrayAction, StringArrayJoiner {
    public static final String[] fieldLabels
     = new String[] { "Package:", "Class:" };
  
    protected ClassTestData nameConfig;
  
    protected Frame owner;
    
    public static Dialog createDialog(Frame owner, ClassTestData config) {
        ClassNameEditor e = new ClassNameEditor(config, owner);
        // The fields are prefilled with the current package and class in the same order as
        // fieldLabels, which join() and action() read as indexes 0 and 1.
        return FormDialog.createDialog(GuiDefaults.dialogs, owner, e, "Set Generated Class Name",
									"Set Generated Package and Class Names:",
									fieldLabels, e, new String[] { config.getGenPackage(), config.getGenClass() } );
    }
    
    public ClassNameEditor(ClassTestData config, Frame owner) {
	nameConfig = config;
	this.owner = owner;
    }
    
    public void action(String[] values) {
	nameConfig.setGenPackage(values[0]);
	nameConfig.setGenClass(values[1]);
	// The config is updated before save() is called, so a failed save leaves the new names in
	// memory while the error dialog is shown.
	try {
            nameConfig.save();
	}
	catch(Exception e) {
            (MessageDialogs.error(GuiDefaults.dialogs, owner, "Error - Save Failed", e.toString())).show();
	}
    }
    
    public String join(String[] values) {
	if( ! IdentifierChecker.isValidQualifiedName(values[0]) )
            return "Package must be valid package name or empty.";
	else if( ! IdentifierChecker.isValidIdentifier(values[1]) )
            return "Class must be valid Java identifier.";
	// Null signals that both values passed the checks.
	return null;
    }
}
