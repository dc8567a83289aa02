package pritevel.javaspec.gui;

/**
 * This interface is told when a result panel is
 * opened or closed.
 */

interface ResultListener {

	/**
	 * Called when the given panel is opened.
	 */
	void onResultOpened(ConditionPanel result);

	/**
	 * Called when the given panel is closed.
	 */
	void onResultClosed(ConditionPanel result);
}
