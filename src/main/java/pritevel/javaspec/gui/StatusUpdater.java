/*
 * Runs forever, every 500 ms writing the watched frame's selected test count, or "Incomplete" when
 * none are selected, into its input field; hidden frames are skipped.
 */
package pritevel.javaspec.gui;

import pritevel.javaspec.utils.utils.ThreadUtil;

class StatusUpdater extends Thread {
	
	protected TestDataSelectionFrame watched;

	StatusUpdater(TestDataSelectionFrame parent) {
		watched = parent;
	}
	
	public void run() {
		while (true) {
			ThreadUtil.sleep(500L);
			if (!watched.isShowing()) { continue; }
			int selectionCount = watched.getSelectedTests().length;
			watched.input.setText( 
			        selectionCount < 1 ? "Incomplete" :
			        String.valueOf(selectionCount));
		}
	}
}
