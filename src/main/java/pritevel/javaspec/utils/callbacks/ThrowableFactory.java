package pritevel.javaspec.utils.callbacks;

/**
 * Throwable factory.
 */
public interface ThrowableFactory
{
	/**
	 * Create Throwable instance with specified message.
	 */
	public Throwable create(String msg);
}
