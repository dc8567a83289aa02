package pritevel.javaspec.utils.callbacks;

/**
 * Action which operates with strings.
 */
public interface StringAction
{
	/**
	 * Perform action with string argument.
	 */
	public void action(String stringArg);
}
