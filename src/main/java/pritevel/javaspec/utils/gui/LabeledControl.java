/*
 * Interface for a labeled control: reading its current value, restoring it, selecting, enabling,
 * relabeling and exposing its AWT Component.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Component;

public interface LabeledControl {

	public abstract String getCurrent();

	public abstract void restore();

	public abstract void select();

	public abstract void deselect();

	public abstract void setSelected(boolean flag);
	
	public abstract Component getComponent();

	public abstract void setEnabled(boolean flag);

	public abstract void setLabel(String name);
	}
