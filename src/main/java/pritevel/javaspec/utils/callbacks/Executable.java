package pritevel.javaspec.utils.callbacks;

/**
 * Action without arguments.
 */
public interface Executable
{
	/**
	 * Execute action.
	 */
	public void execute();
}
