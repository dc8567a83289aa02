/*
 * Holds one foreground, background and font and copies them onto a component. Null parts are
 * skipped, so the component keeps its current value for them.
 */
package pritevel.javaspec.utils.gui.reset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

class ComponentStyle {
	Color foreground, background;
	Font font;

	ComponentStyle(Color foreground, Color background, Font font) {
		this.foreground = foreground;
		this.background = background;
		this.font = font;
	}

	public void reset(Component c) {
		if(foreground!=null) c.setForeground(foreground);
		if(background!=null) c.setBackground(background);
		if(font!=null) c.setFont(font);
	}
}
