package pritevel.javaspec.utils.gui.widgets;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.Vector;

import pritevel.javaspec.utils.gui.WidgetFactory;
import pritevel.javaspec.utils.utils.StringUtils;

public class PanelFactory {

	/**
	 * Create scrollable container that adjusts to a multi-line string,
	 * wrapping lines longer than <code>wrapWidth</code> characters.
	 * 
	 * @param wf
	 *            Reference to the current WidgetFactory object
	 * @param longMsg
	 *            Message to wrap
	 * @param wrapWidth
	 *            Maximum number of characters per line of longMsg
	 * @param maxLines
	 *            ScrollPane will be scrollable beyond this amount
	 * @param scrollWidth
	 *            Width of the ScrollPane
	 * @param scrollHeight
	 *            Height of the ScrollPane
	 */
	public static Container createScrollableContainer(WidgetFactory wf, String longMsg, 

			int wrapWidth, int maxLines, int scrollWidth, int scrollHeight) {

		// maxLines is compared with the label count after wrapping, because each wrapped line
		// becomes one component.
		Container msg = createWrappedLabelPanel(wf, longMsg, wrapWidth);
		if (msg.getComponentCount() > maxLines) {
			// add ScrollPane to display all of our lines
			ScrollPane sp = new ScrollPane();
			// The size applies only to the scroll pane; an unscrolled panel keeps its own
			// preferred size.
			sp.setSize(scrollWidth, scrollHeight);
			sp.add(msg);
			return sp;
		}
		return msg;
	}

	/** Display a multi-line string, with no wrapping on individual lines. */
	public static Panel createLabelPanel(WidgetFactory wf, String msg) {
		return createAlignedLabelPanel(wf, msg, Label.LEFT);
	}

	/** Display a multi-line string, with wrapping on individual lines. */
	public static Panel createWrappedLabelPanel(WidgetFactory wf, String longMsg, int wrapWidth) {
		return createWrappedAlignedLabelPanel(wf, longMsg, Label.LEFT, wrapWidth);
	}

	/** Display a multi-line string, with no wrapping on individual lines. */
	public static Panel createAlignedLabelPanel(WidgetFactory wf, String msg, int alignment) {
		// Lines of up to 30000 characters are never split.
		return createWrappedAlignedLabelPanel(wf, msg, alignment, 30000);
	}

	/** Display a multi-line string, with wrapping on individual lines. */
	public static Panel createWrappedAlignedLabelPanel(WidgetFactory wf, String msg, int alignment, int wrapWidth) {
		String[] lines = StringUtils.split(msg, '\n', false);

		boolean needToWrap = false;

		// This first pass avoids building the wrapped list when no line is too long.
		for (int i = 0; i < lines.length; i++)
			if (lines[i].length() > wrapWidth)
				needToWrap = true;

		if (needToWrap) {
			Vector wrappedLines = new Vector(lines.length * 2);
			for (int i = 0; i < lines.length; i++) {
				String next = lines[i];
				int nextLen = next.length();
				if (nextLen > wrapWidth) {
					// wrapWidth must be greater than zero, since j advances by it. For wrapWidth
					// 70, a 150-character line splits into 0-70, 70-140 and 140-150.
					for (int j = 0; j < nextLen; j += wrapWidth) {
						int nextStart = j + wrapWidth;
						if (nextStart > nextLen)
							nextStart = nextLen;
						String newLine = next.substring(j, nextStart);
						wrappedLines.addElement(newLine);
					}
				} else
					wrappedLines.addElement(next);
			}
			lines = StringUtils.toArray(wrappedLines);
		}

		// One equal-height row per line.
		Panel errorDetail = wf.panel(null, new GridLayout(lines.length, 1), null);

		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			// A trailing '\r' from CRLF text is dropped here, after wrapping, so it still counts
			// toward the line length when deciding where to wrap.
			if (line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			errorDetail.add(wf.label(null, line, alignment));
		}
		return errorDetail;
	}
}
