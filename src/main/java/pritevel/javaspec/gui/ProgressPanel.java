package pritevel.javaspec.gui;

import java.awt.Panel;

/**
 * Shows that a long task is running; done() takes it away once the task ends or is stopped.
 */
class ProgressPanel extends Panel {

	/** Hides the panel. */
	public void done() {
		setVisible(false);
	}
}
