/*
 * Checks GapLayout, MarkLayout and TextCanvas with plain AWT components that are never shown.
 * panel fills a Panel with Canvases of fixed preferred and minimum size, so every expected bound
 * follows from the given numbers alone.
 */
package pritevel.javaspec.utils.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Rectangle;

import org.junit.Test;

public class LayoutsTest {

	/**
	 * Each row of sizes is a width and a height, and both the preferred and the minimum size are
	 * set, so either query by a layout returns the same value.
	 */
	static Panel panel(java.awt.LayoutManager layout, int[][] sizes) {
		Panel p = new Panel(layout);
		for (int i = 0; i < sizes.length; i++) {
			Component c = new Canvas();
			c.setPreferredSize(new Dimension(sizes[i][0], sizes[i][1]));
			c.setMinimumSize(new Dimension(sizes[i][0], sizes[i][1]));
			p.add(c);
		}
		return p;
	}

	@Test
	public void gapLayoutStacksWithGapsAndFillsOrCentres() {
		Panel v = panel(new GapLayout(true, 5, true), new int[][] { { 50, 20 }, { 80, 30 } });
		// Vertical with gap 5: height 20 + 5 + 30 = 55, and width that of the wider child, 80.
		assertEquals(new Dimension(80, 55), v.getPreferredSize());
		v.doLayout();
		// With filling on, the narrower child is widened to 80, and no gap precedes the first
		// child.
		assertEquals(new Rectangle(0, 0, 80, 20), v.getComponent(0).getBounds());
		assertEquals(new Rectangle(0, 25, 80, 30), v.getComponent(1).getBounds());

		Panel h = panel(new GapLayout(false, 4, false), new int[][] { { 50, 20 }, { 80, 30 } });
		// Horizontal with gap 4: width 50 + 4 + 80 = 134, and height that of the taller child, 30.
		assertEquals(new Dimension(134, 30), h.getPreferredSize());
		h.doLayout();
		// Without filling, the shorter child keeps height 20 and is centred at (30 - 20) / 2 = 5,
		// and the second child starts at 50 + 4 = 54.
		assertEquals(new Rectangle(0, 5, 50, 20), h.getComponent(0).getBounds());
		assertEquals(new Rectangle(54, 0, 80, 30), h.getComponent(1).getBounds());
	}

	@Test
	public void markLayoutStacksEqualWidthsAndPagesFromOffset() {
		MarkLayout layout = new MarkLayout(3, 1);
		Panel p = panel(layout, new int[][] { { 50, 20 }, { 70, 30 }, { 60, 40 } });
		// Heights add up plus 25; the widest component sets the width.
		assertEquals(new Dimension(70, 115), p.getPreferredSize());
		// At width 100 each child spans the full width and they stack with no gap, with tops at 0,
		// 20 and 50.
		p.setSize(100, 200);
		p.doLayout();
		assertEquals(new Rectangle(0, 0, 100, 20), p.getComponent(0).getBounds());
		assertEquals(new Rectangle(0, 20, 100, 30), p.getComponent(1).getBounds());
		assertEquals(new Rectangle(0, 50, 100, 40), p.getComponent(2).getBounds());

		// Offset 1 moves the first child above the top edge and starts the second at 0.
		layout.setOffset(1);
		p.doLayout();
		assertTrue(p.getComponent(0).getLocation().y < 0);
		assertEquals(new Rectangle(0, 0, 100, 30), p.getComponent(1).getBounds());
		assertEquals(new Rectangle(0, 30, 100, 40), p.getComponent(2).getBounds());
	}

	@Test
	public void textCanvasHandsAClickToItsParentOnceAndRepaintsNewText() {
		// Single-element arrays let the anonymous subclasses count into locals they cannot
		// reassign.
		int[] actions = { 0 }, repaints = { 0 };
		Panel parent = new Panel() {
			public boolean handleEvent(Event e) {
				if (e.id == Event.ACTION_EVENT)
					actions[0]++;
				return super.handleEvent(e);
			}
		};
		// Counts calls to the repaint form that Component's other repaint overloads call, so any
		// repaint request is counted.
		TextCanvas canvas = new TextCanvas("a") {
			public void repaint(long tm, int x, int y, int width, int height) {
				repaints[0]++;
			}
		};
		parent.add(canvas);
		// A mouse press posted to the canvas must reach the parent as exactly one ACTION_EVENT.
		canvas.postEvent(new Event(canvas, Event.MOUSE_DOWN, null));
		assertEquals(1, actions[0]);
		// Reset first, so repaints caused by adding the canvas or by the click are not counted;
		// new text must then ask for exactly one.
		repaints[0] = 0;
		canvas.setText("b");
		assertEquals(1, repaints[0]);
	}
}
