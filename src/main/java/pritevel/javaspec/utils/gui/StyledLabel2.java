/*
 * MinWidthLabel whose every constructor applies Theme.boldFont, keeping the width cap.
 */
package pritevel.javaspec.utils.gui;

public class StyledLabel2 extends MinWidthLabel {
	public StyledLabel2() {
		super();
		setFont(Theme.boldFont);
	}
	public StyledLabel2(String str) {
		super(str);
		setFont(Theme.boldFont);
	}
	public StyledLabel2(String str, int align) {
		super (str, align);
		setFont(Theme.boldFont);
	}
}
