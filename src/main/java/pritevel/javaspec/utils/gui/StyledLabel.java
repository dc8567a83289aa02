/*
 * ThemedButton shown in Theme's bold font, built from the given text.
 */
package pritevel.javaspec.utils.gui;

public class StyledLabel extends ThemedButton {

	public StyledLabel(String st) {

		super(st);

		setFont(Theme.boldFont);
	}
}
