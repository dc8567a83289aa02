package pritevel.javaspec.utils.callbacks;

/**
 * Joins (concatenates) set of strings into a single string. 
 */
public interface StringArrayJoiner
{
	/**
	 * Perform strings (elements) joining.
	 */
	public String join(String[] parts);
}
