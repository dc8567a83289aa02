package pritevel.javaspec.utils.gui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import pritevel.javaspec.utils.gui.Theme;

/**
 * LabelCanvas to indicate a status by displaying a colour-coded polygon.
 */
public class PolygonIndicator extends LabelCanvas {

	boolean vertical;

	/**
	 * Simple constructor.
	 * 
	 * @param label
	 *            Initial display label
	 */
	public PolygonIndicator(String label) {
		this(label, false);
	}

	/**
	 * Create a new PolygonIndicator object.
	 * 
	 * @param vertical
	 *            IF true, force the canvas to a vertical orientation,
	 *            irrespective of the dimensions.
	 */
	public PolygonIndicator(String label, boolean vertical) {
		super(label, 1, label);
		this.vertical = vertical;

	}

	/**
	 * Set the display colour of this polygon indicator. The
	 * default display colour for this canvas type is {@link Theme#pinkDark}.
	 * <p>
	 * 
	 * One-liner method to allow in-line creation and initialisation of
	 * PolygonIndicator instances.
	 * 
	 * @returns this object
	 */
	public PolygonIndicator withColor(Color newColor) {
		this.color = newColor;
		return this;
	}

	public PolygonIndicator setColor(Color newColor) {
		return withColor(newColor);
	}

	protected Color color = Theme.pinkDark;

	int xPoints[];

	int yPoints[];

	/**
	 * Initialise the x/y coordinates used to draw this polygon.
	 */
	void computePolygon(int width, int height) {
		// size is the shorter side, so the shape fits either way round. For 60x30, size is 30: x =
		// 25,35,35,45,30,15,25 and y = 0,0,15,15,30,15,15. That is a stem 10 wide from the top to
		// the centre, then a head 30 wide tapering to the bottom centre.
		int size = width;

		if (height < size)
			size = height;

		// The point arrays are rebuilt on every paint, so size changes are always picked up.
		xPoints = new int[7];
		yPoints = new int[7];

		xPoints[0] = width / 2 - size / 6;
		xPoints[1] = width / 2 + size / 6;
		xPoints[2] = width / 2 + size / 6;
		xPoints[3] = width / 2 + size / 2;
		xPoints[4] = width / 2;
		xPoints[5] = width / 2 - size / 2;
		xPoints[6] = width / 2 - size / 6;

		yPoints[0] = height / 2 - size / 2;
		yPoints[1] = height / 2 - size / 2;
		yPoints[2] = height / 2;
		yPoints[3] = height / 2;
		yPoints[4] = height / 2 + size / 2;
		yPoints[5] = height / 2;
		yPoints[6] = height / 2;
	}

	/**
	 * Display the polygon within the current boundaries of this PolygonIndicator.
	 */
	public void paintBackground(Graphics g) {
		g.setColor(color);
		Dimension d = getSize();
		if (vertical) {
			// Width and height are swapped here and the arrays are swapped when filling, which
			// mirrors the shape across the diagonal: the tip points to the right edge instead of
			// the bottom.
			computePolygon(d.height, d.width);
			g.fillPolygon(yPoints, xPoints, 7);
		} else {
			computePolygon(d.width, d.height);
			g.fillPolygon(xPoints, yPoints, 7);
		}
	}
}
