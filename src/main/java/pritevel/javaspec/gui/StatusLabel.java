package pritevel.javaspec.gui;

import java.awt.Color;
import java.awt.Label;

/**
 * This class is a subclass of java.awt.Label. A StatusLabel
 * shows status text in a color that matches the status.
 */

final class StatusLabel
	extends Label
	implements PositionedLabel
{
	/**
	 * Sets the label and adjusts the colors and style
	 * to reflect the message.
	 */
	public final void setText(String text2) {
		super.setText(text2);
		setFont(GuiDefaults.boldFont);
		// Short and long status codes get the same color, and the match is case-sensitive. Any
		// other text is black, and null text throws NullPointerException.
		if (text2.equals("T") || text2.equals("PASSED")) {
			setForeground(Color.green);
		} else if (text2.equals("S") || text2.equals("SKIPPED")) {
			setForeground(Color.yellow);
		} else if (text2.equals("F") || text2.equals("FAILED")) {
			setForeground(Color.red);
		} else {
			setForeground(Color.black);
		}
	}

	int labelX;
	int labelY;

	/**
	 * Sets the coordinates that getX and getY report.
	 */
	@Override
	public final void setPosition(int px, int py) {
		labelX = px;
		labelY = py;
	}

	/**
	 * This overrides Component.getX, so it reports the value from setPosition, 0 until set, not
	 * the layout position.
	 */
	@Override
	public final int getX() {
		return labelX;
	}

	@Override
	public final int getY() {
		return labelY;
	}
}
