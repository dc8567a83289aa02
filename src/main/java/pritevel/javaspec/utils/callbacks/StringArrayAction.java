package pritevel.javaspec.utils.callbacks;

/**
 * Action with array of strings.
 */
public interface StringArrayAction
{
	/**
	 * Perform action with string array argument.
	 */
	public void action(String[] stringsArg);
}
