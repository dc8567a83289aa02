package pritevel.javaspec.utils.callbacks;

/**
 * Action without arguments.
 */
public interface NoArgAction
{
	/**
	 * Execute no-args action.
	 */
	public void action();
}
