/*
 * Draws a 14 by 18 outline centred in the canvas, with one horizontal rule per content item three
 * pixels apart, capped at five.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Canvas;
import java.awt.Graphics;

public class ContentsIcon extends Canvas {
	int contents;
	public void setContents(int contents) {
		if (contents > 5) {
			contents = 5;
		}
		this.contents = contents;
	}
	public void paint(Graphics g) {
		int x = size().width/2-7;
		int y = size().height/2-9;
		g.drawRect(x, y, 14 , 18);
		for (int i = 0; i < contents; i++) {
			g.drawLine(x+3, y+3 + 3*i, x+11, y+3 + 3*i);
		}
	}
}
