package pritevel.javaspec.gui;

import java.awt.Button;

/**
 * A button cell of the results grid. It shows a status symbol and reports the grid coordinates
 * set with setPosition.
 */
final class StatusButton
	extends Button
	implements PositionedLabel
{
	int labelX;
	int labelY;

	public final void setText(String text) {
		setLabel(text);
	}

	public final void setPosition(int px, int py) {
		labelX = px;
		labelY = py;
	}

	/**
	 * Reports the row from setPosition, not the layout position.
	 */
	public final int getX() {
		return labelX;
	}

	public final int getY() {
		return labelY;
	}
}
