package pritevel.javaspec.utils.callbacks;

/**
 * Throwable handler
 */
public interface ThrowableHandler
{
	/**
	 * Handles throwable event.
	 */
	public void handle(Throwable throwable);
}
