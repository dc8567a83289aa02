package pritevel.javaspec.utils.callbacks;

/**
 * Object formatter.
 */
public interface ObjectFormatter
{
	/**
	 * Return string representation of specified object.
	 */
	String toString(Object obj);
}
