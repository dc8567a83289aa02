/*
 * Shows its hover text through the StatusListener while the mouse is over it and clears it with an
 * empty string on exit; the optional component fills the centre.
 */
package pritevel.javaspec.utils.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.Panel;

public class HoverPanel extends Panel {
	protected StatusListener statusListener;
	protected String hoverText;
	public HoverPanel(StatusListener parentListener, String hoverText) {
		super();
		this.setLayout(new BorderLayout());
		this.statusListener = parentListener;
		this.hoverText = hoverText;
	}
	public HoverPanel(StatusListener parentListener, String hoverText, Component comp) {
		this(parentListener, hoverText);
		this.add("Center", comp);
	}
	public boolean mouseEnter (Event e, int x, int y) {
		if (statusListener != null) {
			statusListener.showStatus(hoverText);
		}
		// Returning true marks the event handled in the AWT 1.0 event model, so it is not passed
		// on to the parent.
		return true;
	}
	public boolean mouseExit (Event e, int x, int y) {
		if (statusListener != null) {
			statusListener.showStatus("");
		}
		return true;
	}
}
