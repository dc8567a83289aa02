/*
 * Shows pageSize components at a time from a longer list, with a vertical scrollbar on the east
 * edge choosing the first index shown. The items vector mirrors the content panel's children in
 * the same order. reset pushes the clamped start offset to the MarkLayout and revalidates.
 * Scrollbar values are offsets plus one, and maxOffset, fixed at construction to pageSize minus
 * one, lets the start go past count minus pageSize.
 */
package pritevel.javaspec.utils.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

public class PagedPanel extends Panel {

	private Panel contentPanel = new Panel();

	private Scrollbar scrollbar;

	Vector items = new Vector();

	boolean initializing = true;

	MarkLayout pageLayout;

	int maxOffset;

	public PagedPanel(int expected, int pageSize) {

		this.pageSize = pageSize;

		this.expected = expected;

		pageLayout = new MarkLayout(pageSize, 1);

		maxOffset = pageSize - 1;

		contentPanel.setLayout(pageLayout);

		setLayout(new BorderLayout());

		scrollbar = new Scrollbar(Scrollbar.VERTICAL, 1, pageSize, 1, expected - pageSize + 1
				+ maxOffset);

		add("East", scrollbar);

		add("Center", contentPanel);

		initializing = false;
	}

	public void setVisible(int visible) {

		pageSize = visible;

		pageLayout.setRows(visible);

		scrollTo(0);
	}

	private int pageSize = 2;

	private int expected = 4;

	private int current;

	public void scrollTo(int offset) {

		int cp = offset;

		if (cp > count() - this.pageSize + maxOffset)

			cp = count() - this.pageSize + maxOffset;

		if (cp < 0)

			cp = 0;

		reset(cp);

		scrollbar.setValues(current + 1, this.pageSize, 1, count() - this.pageSize + 1 + maxOffset);
	}

	public int getCurrent() {

		return current;
	}

	public int indexOf(Component c) {

		return items.indexOf(c);
	}

	public void relayout() {

		pageLayout.cacheLayoutSizes(contentPanel);
	}

	public void remove(Component comp) {

		items.removeElement(comp);

		contentPanel.remove(comp);

		contentPanel.invalidate();

		invalidate();

		validate();
	}

	public Component getItem(int i) {

		return (Component) items.elementAt(i);
	}

	public int count() {

		return items.size();
	}

	void reset(int offset) {

		// With 10 items, pageSize 4 and maxOffset 3, the start may reach 9, so the last item can
		// sit alone at the top; an empty list clamps to 0.
		if (offset > count() - pageSize + maxOffset) {

			offset = count() - pageSize + maxOffset;
		}

		if (offset < 0)

			offset = 0;

		current = offset;

		pageLayout.setOffset(offset);

		contentPanel.invalidate();

		invalidate();

		validate();
	}

	public void insertItem(Component comp, int position) {

		if (position > count())

			position = count();

		contentPanel.add(comp, position);

		items.insertElementAt(comp, position);

		// Centers the new item: inserting at position 7 with pageSize 4 starts the page at 5 and
		// sets the scrollbar to 6.
		int offset = position - pageSize / 2;

		if (offset < 0)

			offset = 0;

		scrollbar.setValues(offset + 1, pageSize, 1, count() - pageSize + 1 + maxOffset);

		reset(offset);
	}

	int maxWidth;

	int maxHeight;

	public Component add(Component comp) {

		// While the constructor runs, components go onto this panel itself rather than the paged
		// content.
		if (initializing)

			return super.add(comp);

		Dimension psize = comp.preferredSize();

		if (psize.width > maxWidth || psize.height > maxHeight) {

			maxWidth = psize.width > maxWidth ? psize.width : maxWidth;

			maxHeight = psize.height > maxHeight ? psize.height : maxHeight;
		}

		contentPanel.add(comp);

		if (count() < expected)

			items.addElement(comp);
		else {

			items.addElement(comp);

			// This local shadows the field: it keeps the scrollbar's own value while the range
			// grows, and reset then reuses the field's offset.
			int current = scrollbar.getValue();

			scrollbar.setValues(current, pageSize, 1, count() - pageSize + 1 + maxOffset);

			reset(this.current);
		}

		return comp;
	}

	public boolean handleEvent(Event evt) {

		Object target = evt.target;

		if (target == scrollbar) {

			int offset = scrollbar.getValue();

			// A scrollbar value v means offset v minus one; when it already matches, no relayout
			// is done.
			if (offset != this.current + 1)

				reset(offset - 1);

			return true;
		}

		return false;
	}
}
