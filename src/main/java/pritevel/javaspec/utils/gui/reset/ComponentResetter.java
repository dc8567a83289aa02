/*
 * Applies either a component's normal style or its alternate style to it.
 */
package pritevel.javaspec.utils.gui.reset;

import java.awt.Component;

public interface ComponentResetter {
	public void reset(Component c);
	public void resetAlternate(Component c);
}
