package pritevel.javaspec.utils.gui;

import pritevel.javaspec.utils.callbacks.Executable;

/**
 * Adds no members. It only combines Executable and GuiElement.
 */
public interface StatusItem extends Executable, GuiElement {
}
