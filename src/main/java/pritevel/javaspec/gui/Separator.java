/*
 * A thin black horizontal rule for AWT layouts. It asks for 100 by 2 pixels but paints whatever
 * area it is given solid black.
 */
package pritevel.javaspec.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

class Separator extends Canvas {
	boolean t = false;

	public Separator() {
		setBackground(Color.black);

	}

	public Dimension getPreferredSize() {
		return new Dimension(100, 2);
	}

	public Dimension getMinimumSize() {
		return new Dimension(100, 2);
	}

	public void paint(Graphics g) {
		g.setColor(Color.black);
		Dimension d = getSize();
		g.fillRect(0, 0, d.width, d.height);
	}
}
