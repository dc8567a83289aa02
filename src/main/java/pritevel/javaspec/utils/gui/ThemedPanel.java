/*
 * A panel with the theme's bold font whose color getters always return the theme's current panel
 * colors, whatever was set on the panel.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;

public class ThemedPanel extends Panel {

	public ThemedPanel() {
		setFont(Theme.boldFont);
		setBackground(this.getBackground());
		setForeground(this.getForeground());
	}

	public Color getBackground() {
		return Theme.panelBackground;
	}

	public Color getForeground() {
		return Theme.panelForeground;
	}

	public void paint(Graphics g) {
		super.paint(g);
	}

}
