/*
 * Draws one string, aligned left, centred or right, inside a double raised border, and carries an
 * optional data object returned by value(). Its size is learned while painting: x and y start at
 * 100 by 30 and become text width plus 8 and baseline plus 8, and a change invalidates every
 * ancestor up to the Frame and repacks it. A mouse press reaches the parent as an action event
 * with the text as its argument.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;

public class TextCanvas extends Canvas {
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	protected Object data;
	protected int align;
	protected int x;
	protected int y;
	protected String text;

	public TextCanvas(String text) {
		this.align = LEFT;
		this.x = 100;
		this.y = 30;
		this.text = text;
	}
	public TextCanvas(String text, Object data) {
		this.align = LEFT;
		this.x = 100;
		this.y = 30;
		this.data = data;
		this.text = text;
	}
	public TextCanvas(String text, int align, Object data) {
		this.align = LEFT;
		this.x = 100;
		this.y = 30;
		this.data = data;
		this.align = align;
		this.text = text;
	}
	public Object value() {
		return data;
	}
	public void setText(String newText) {
		text = newText;
		invalidate();
		repaint();
	}
	public String getLabel() {
		return text;
	}
	protected void paintContent(Graphics g) {
	}
	public void paint(Graphics g) {
		paintContent(g);
  		FontMetrics fm = g.getFontMetrics();
		g.setColor(getBackground());
		g.draw3DRect(0, 0, size().width - 1, size().height - 1, true);
		g.draw3DRect(1, 1, size().width - 3, size().height - 3, true);
		g.setColor(getForeground());

		int dy, dx, w;
		int h = fm.getHeight();
		w = fm.stringWidth(text);
		// Baseline that centres the line: height 30 with a 14-pixel font gives 15+7-2 = 20, so the
		// next preferred height is 28.
		dy = size().height / 2 + h / 2 - 2;
		if (align == RIGHT) {
			dx = size().width - w - 4;
		} else if (align == CENTER) {
			dx = (size().width - w) / 2;
		} else {
			dx = 4;
		}

		g.drawString(text, dx, dy);
		// Invalidating only when the measured size differs means a paint that measures the same
		// size does not itself force a repack.
		if (y != dy + 8 || x != w + 8) {
			invalidate();
		}
		y = dy + 8;
		x = w + 8;
		if (!isValid()) {
			Component comp = getParent();
			for (; !(comp instanceof java.awt.Frame); comp = comp.getParent()) {
				comp.invalidate();
			}
			((Frame)comp).pack();
		}
	}
	public Dimension preferredSize() {
		return new Dimension(x, y);
	}
	public Dimension minimumSize() {
		return new Dimension(x, y);
	}
	public boolean handleEvent(Event evt) {
		if (evt.id == Event.MOUSE_DOWN) {

  			// report the click to the parent as an action event carrying the text
			evt.id = Event.ACTION_EVENT;
			evt.arg = text;
			evt.target = this;
			getParent().handleEvent(evt);
			// Handled here, so postEvent does not pass the same event to the parent again.
			return true;
		}
		return super.handleEvent(evt);
	}
}
