package pritevel.javaspec.utils.gui.reset;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

public class ComponentTreeResetter {
	public static void reset(ComponentResetter resetter, Component[] child) {
        if (child == null) return;
		for(int i=0; i< child.length; i++)
			reset(resetter, child[i]);
	}

	/**
	 * The normal style goes on this node first, then the whole subtree is reset, then the
	 * alternate style goes on this node last, so its values override the normal ones.
	 */
	public static void reset(ComponentResetter resetter, Component c) {
		
		if (c == null) return;
		// The size is captured before any style change so that font changes cannot leave the
		// component resized.
		Dimension size = c.getSize();
		  
		// reset to "normal" (non-altered) component styles
		resetter.reset(c);

		// if it looks like it's got children...
		if (c instanceof Container)
            // recursively reset all of its children
            reset(resetter, ((Container) c).getComponents());

		  // reset to "altered" component styles
		resetter.resetAlternate(c);

		c.setSize(size); // restore the size the component had before the styles were applied
	}
}
