/*
 * Paints bold text over a filled arrow: paintContent runs before TextCanvas draws the border and
 * text. computePoints builds a seven-point downward arrow sized to the smaller dimension, its
 * shaft a third of that wide. For vertical labels the dimensions are swapped and the x and y
 * arrays exchanged, mirroring the shape across the diagonal so the arrow points right.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Graphics;

public class ShapeLabel extends TextCanvas {
	boolean vertical = false;
	int[] xPoints, yPoints;
	public ShapeLabel(String text) {
		super(text, CENTER, null);
		setFont(Theme.boldFont);
		setForeground(Theme.yellowBright);
		setBackground(Theme.lightGrayAccent);
	}
	public ShapeLabel(String text, boolean vertical) {
		this(text);
		this.vertical = vertical;
	}
	void computePoints(int w, int h) {
		int minDim = w; if (h < minDim) minDim = h;
		xPoints = new int[2+5];
		yPoints = new int[2+5];
		xPoints[0] = w/2 - minDim/6;
		xPoints[1] = w/2 + minDim/6;
		xPoints[2] = w/2 + minDim/6;
		xPoints[3] = w/2 + minDim/2;
		xPoints[4] = w/2;
		xPoints[5] = w/2 - minDim/2;
		xPoints[6] = w/2 - minDim/6;

		yPoints[0] = h/2 - minDim/2;
		yPoints[1] = h/2 - minDim/2;
		yPoints[2] = h/2;
		yPoints[3] = h/2;
		yPoints[4] = h/2 + minDim/2;
		yPoints[5] = h/2;
		yPoints[6] = h/2;
	}
	public void paintContent(Graphics g) {
		g.setColor(Theme.pinkDark);
		if (vertical) {
			computePoints(size().height, size().width);
			g.fillPolygon(yPoints, xPoints, 2+5 );
		} else {
			computePoints(size().width, size().height);
			g.fillPolygon(xPoints, yPoints, 2+5);
		}
	}
}
