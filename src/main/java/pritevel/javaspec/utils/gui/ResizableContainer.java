package pritevel.javaspec.utils.gui;

import java.awt.Component;

/**
 * Each implementer decides what grow and removeItem do to the component.
 */
public interface ResizableContainer {
	void setActive(boolean active);
	void grow(Component comp);
	void removeItem(Component comp);
	int contents();
}
