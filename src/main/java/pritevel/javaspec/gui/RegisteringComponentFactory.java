/*
 * Extends the default widget factory so that each button, dialog, frame and label it creates is
 * registered with GuiDefaults.styles under a style and then reset, which applies that style at
 * once. Dialogs and frames are also added to GuiDefaults.
 */
package pritevel.javaspec.gui;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

import pritevel.javaspec.utils.gui.DefaultWidgetFactory;
import pritevel.javaspec.utils.gui.widgets.FirstShowDialog;

/**
    Widget factory that registers the buttons, dialogs, frames and
    labels it creates with the GUI styles.
*/


public class RegisteringComponentFactory extends DefaultWidgetFactory {
    public Button createButton (String name, String label, String tip,
				ActionListener callback) {
	Button	button = super.createButton (name, label, tip, callback);
	// Buttons take the bold style, and the reset that follows the register applies it now rather
	// than at some later reset.
	GuiDefaults.styles.register (button, GuiDefaults.BOLD);
	GuiDefaults.styles.reset (button);
	
	return button;
    }
    
    
    public Dialog createDialog (String name, Frame parent, String title,
				boolean closeExits,
				WindowListener callback) {
	// Built directly rather than through super so that the dialog is a FirstShowDialog; the name
	// and listener are attached only when they are non-null.
	FirstShowDialog 	dialog =
	    new FirstShowDialog (parent, title, false);
	
	if (name != null) dialog.setName (name);
	
	if (callback != null) dialog.addWindowListener (callback);
	
	GuiDefaults.styles.register (dialog, GuiDefaults.PLAIN);
	
	GuiDefaults.styles.reset (dialog);

	GuiDefaults.add (dialog);
	return dialog;
    }
    
    
    public Frame frame (String name, String title,
			WindowListener callback) {
	Frame frame = super.frame (name, title, callback);
	GuiDefaults.styles.register (frame, GuiDefaults.PLAIN);
	GuiDefaults.styles.reset (frame);
	GuiDefaults.add (frame);
	
	return frame;
    }
    
    
    public Label label (String text, String name, int align) {
	Label label = super.label (text, name, align);
	
	GuiDefaults.styles.register (label, GuiDefaults.LABEL);
	GuiDefaults.styles.reset (label);
	
	return label;
    }
}
