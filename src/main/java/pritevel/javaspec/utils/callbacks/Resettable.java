package pritevel.javaspec.utils.callbacks;

/**
 * Something that can be reset.
 */
public interface Resettable
{
	/**
	 * Reset.
	 */
	public void reset();
}
