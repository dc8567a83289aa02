/*
 * Scrolls a list of children held in one inner Panel, which GapLayout lays out with this box as
 * its ContentWidthSource; add, remove and addAt work on that panel and then lay out again.
 * doLayout reruns the panel layout until the content width stops changing, because a grown or
 * shrunk panel can show or hide a scrollbar and so change the width children are sized to.
 * Preferred height is capped by preferredHeight until setSize is called.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;

public class ScrollBox extends ScrollPane implements ContentWidthSource {
	protected Panel panel;
	/**
	 * 500 by default, height*100 from the sized constructor, -1 once setSize has fixed the size so
	 * the ScrollPane's own preferred size is used.
	 */
	private int preferredHeight;
	public ScrollBox() {
		panel = new Panel();
		panel.setLayout(new GapLayout(true, 0, true, this));
		super.add(panel);
		preferredHeight = 500;
	}
	public ScrollBox(int width, int height) {
		this();
		preferredHeight = height * 100;
	}
	/**
	 * Walks the whole tree, but only ScrollBox nodes are invalidated and laid out, each before its
	 * descendants.
	 */
	public static void doLayoutTree(Component topLevel) {
		Container container;
		if (topLevel instanceof ScrollBox) {
			topLevel.invalidate();
			((ScrollBox)topLevel).doLayout();
		}
		if (topLevel instanceof Container) {
			container = (Container)topLevel;
			Component components[] = container.getComponents();
			for (int i = 0; i < components.length; i++) {
				doLayoutTree(components[i]);
			}
		}
	}
	/**
	 * Invalidates only the top component; its descendants go through doLayoutTree, which touches
	 * ScrollBox nodes only.
	 */
	public static void invalidateTree(Component topLevel) {
		topLevel.invalidate();
		Container container;
		if (topLevel instanceof Container) {
			container = (Container)topLevel;
			Component components[] = container.getComponents();
			for (int i = 0; i < components.length; i++) {
				doLayoutTree(components[i]);
			}
		}
	}
	public void doLayout() {
		if (!isDisplayable()) return;
		int lastWidth = getContentWidth();
		panel.doLayout();
		int newWidth = getContentWidth();

		// repeat until the viewport width settles (scrollbars may appear or vanish)
		while (lastWidth != newWidth) {
			lastWidth = newWidth;
			doLayoutTree(panel);
			panel.doLayout();
			newWidth = getContentWidth();
		}
		super.doLayout();
	}
	public int getContentWidth() {
		return getViewportSize().width - 4;
	}
	public Component add(Component comp) {
		panel.add(comp);
		invalidateTree(comp);
		doLayout();
		return comp;
	}
	public void remove(Component comp) {
		panel.remove(comp);
		doLayout();
	}
	public Component getChild(int i) {
		return panel.getComponent(i);
	}
	public void setVisible(int items) {
		Dimension cs = panel.getPreferredSize();
		int count = getChildCount();
		// Guards the division below, which assumes equal child heights: 10 children 300 pixels
		// tall with items 4 give 300*4/10+25 = 145.
		if (count < 1) return;
		Dimension ds = getSize();
		setSize(cs.width, cs.height * items / count + 25);
	}
	public void scrollToIndex(int ind) {
		if (panel.getComponentCount() == 0) {
			return;
		}
		if (ind >= panel.getComponentCount()) {
			ind = panel.getComponentCount() - 1;
		}
		if (ind < 0) ind = 0;
		Component comp = panel.getComponent(ind);
		Point loc = comp.getLocation();
		// Puts the child at the top but never past the end: panel 1000 tall, viewport 300, child
		// at 900 scrolls to 700.
		setScrollPosition(0, Math.max(0, Math.min(panel.getSize().height - getViewportSize().height, loc.y)));
	}
	public void makeVisible(int ind) {
		if (panel.getComponentCount() == 0) {
			return;
		}
		if (ind >= panel.getComponentCount()) {
			ind = panel.getComponentCount() - 1;
		}
		if (ind < 0) ind = 0;
		Component comp = panel.getComponent(ind);
		int y1 = comp.getLocation().y;
		int y3 = panel.getComponent(ind).getSize().height;
		int y2 = getScrollPosition().y;
		int y4 = getViewportSize().height;
        Dimension size = panel.getSize();
		// A child fully inside the viewport leaves the scroll alone; one above it aligns its top,
		// otherwise its bottom: child at 400, 50 tall, viewport 300 from 0 scrolls to 150.
		if (y1 >= y2 && y1+y3 <= y2+y4) {
			return;
		}
		if (y1 < y2) {
			setScrollPosition(0, y1);
			return;
		}
		setScrollPosition(0, y1 + y3 - y4);
	}
	public int getScrolledIndex() {
		Point loc = getScrollPosition();
		// -1 when the point is not on a child, since getComponentAt then returns the panel itself
		// or null.
		return indexOf(panel.getComponentAt(loc.x, loc.y));
	}
	public int indexOf(Component comp) {
		Component comps[] = panel.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] == comp) return i;
		}
		return -1;
	}
	public int getChildCount() {
		return panel.getComponentCount();
	}
	public void addAt(Component comp, int pos) {

		panel.add(comp, pos);
		invalidateTree(comp);
		doLayout();
		comp.validate();
	}
	public void afterLayout() {
	}
	public Dimension getPreferredSize() {
		if (preferredHeight == -1) {
			return super.getPreferredSize();
		}
		Dimension ps = panel.getPreferredSize();
		return new Dimension(ps.width, Math.min(preferredHeight, ps.height + 20));
	}
	public void setSize(int width, int height) {
		super.setSize(width, height);
		preferredHeight = -1;
	}
}
