package pritevel.javaspec.utils.gui;

import java.awt.Component;

/**
 * Each implementer decides what grow and shrink do to the component.
 */
public interface ResizableContainer {
	void addAssertion(boolean plain);
	void grow(Component comp);
	void shrink(Component comp);
	int contents();
}
