/*
 * Draws a small square canvas in the link colour, sized from a text component's minimum height,
 * with a raised double border and a raised centre square in the contrast colour.
 */
package pritevel.javaspec.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.TextComponent;

import pritevel.javaspec.utils.gui.widgets.LabelCanvas;

public class ThemedTextCanvas extends LabelCanvas {
    protected TextComponent textComponent;

    public ThemedTextCanvas (TextComponent c) {
	super ("");
	super.setBackground (GuiDefaults.linkColor);
	textComponent = c;
    }

    static int height (TextComponent t) {
	 // Gives 70% of the minimum height, so 20 gives 14; width computes the same value, which keeps
	 // the canvas square.
	 return t.getMinimumSize()
	    .height*7/10;
    }

    static int width (TextComponent t) {
	return t.getMinimumSize()
	    .height*7/10;
    }

    public Dimension getPreferredSize() {
	return new Dimension (height(textComponent),
			      width(textComponent));
    }

    public void paint (Graphics g) {
	paintContents(g);
    }

    public void paintContents (Graphics g) {
	Dimension dim = getSize();
	int width = dim.width;
	int height = dim.height;

	g.setColor (GuiDefaults.linkColor);
	g.fillRect (0, 0, width, height);

	g.draw3DRect (0, 0, dim.width-1, dim.height-1, true);
	g.draw3DRect (1, 1, dim.width-3, dim.height-3, true);

	g.setColor (GuiDefaults.contrastColor);
	// The centre square is a third of each side and offset by a third, so a 14 by 14 canvas gives
	// a 4 by 4 square at 4,4.
	g.fill3DRect (width/3, height/3, width/3, height/3, true);
    }
}
