package pritevel.javaspec.utils.callbacks;

/**
 * String action with first integer parameter.
 */
public interface IntStringAction
{
	/**
	 * Performs action.
	 */
	public void action(int intArg, String strArg);
}
