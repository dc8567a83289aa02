package pritevel.javaspec.utils.callbacks;

/**
 * Action which operates with int.
 */
public interface IntAction
{
	/**
	 * Perform action with int argument.
	 */
	public void action(int arg);
}
