/*
 * A labelled text field for an integer option stored in OptionsStore under key, shown with its
 * stored value or defaultValue. getInt parses the field, falls back to 12 when the text does not
 * parse, and clamps values above 36, writing the clamped value back. The font methods and save all
 * use getInt.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextField;

class IntPanel extends Panel {
	OptionsStore	settings;
	String				key;
	TextField			textField;
	IntPanel(String labelText, String key_, OptionsStore settings_, int defaultValue) {
		setLayout(new BorderLayout());
		add("West", GuiDefaults.dialogs.label(labelText));
		key = key_;
		settings = settings_;
		int current   = settings.getInt(key, defaultValue);
		textField = new TextField(String.valueOf(current));	
		add("Center", textField); 
	}
	public int getInt() {
		int result = getInt(textField, 12);
		if (result > 36) {
			textField.setText("36");
			result = 36;
		}
		return result;
	}
	/**
	 * Any exception from reading or parsing gives answer; example: "abc" gives answer, and "40"
	 * gives 40 here and is clamped only by the instance getInt.
	 */
	public static int getInt(TextField textField, int answer) { 
		String current;
		try {
			current = textField.getText();
			int result = Integer.parseInt(current);
			return result;
		}
		catch(Exception ex) {
			return answer;
		}
	}
 
	public Font plainFont() {
		return new Font("Dialog", Font.PLAIN, getInt());
	}
	public Font boldFont() {
		return new Font("Dialog", Font.BOLD, getInt());
	}
	public void save() {
		settings.setInt(key, getInt());
	}
}
