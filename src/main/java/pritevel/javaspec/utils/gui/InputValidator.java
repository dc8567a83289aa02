/*
 * Extends SelectionListener with a boolean itemSelected taking a value and option, plus
 * isComplete.
 */
package pritevel.javaspec.utils.gui;

public interface InputValidator extends SelectionListener {

	public abstract boolean itemSelected(int value, String option);

	public abstract boolean isComplete();
}
