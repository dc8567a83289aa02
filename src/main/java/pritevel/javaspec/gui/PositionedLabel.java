package pritevel.javaspec.gui;

/**
 * This interface declares a label that reports
 * coordinates which are set explicitly.
 */
interface PositionedLabel {
	void setText(String s);
	/**
	 * These coordinates are stored values, not the component's place on screen.
	 */
	void setPosition(int x, int y);
	int getX();
	int getY();
}
