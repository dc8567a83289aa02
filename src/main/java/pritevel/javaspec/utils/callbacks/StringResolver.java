package pritevel.javaspec.utils.callbacks;

/**
 * String resolver.
 */
public interface StringResolver extends LineSeparatorConstants
{
	/**
	 * Perform string resolving.
	 */
	public String resolve(String str);
}
