package pritevel.javaspec.utils.gui;

import pritevel.javaspec.utils.callbacks.Executable;

/**
 * Adds no members. It only combines Executable and LabelledItem.
 */
public interface StatusItem extends Executable, LabelledItem {
}
