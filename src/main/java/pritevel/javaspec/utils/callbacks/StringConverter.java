package pritevel.javaspec.utils.callbacks;

/**
 * String conversion.
 */
public interface StringConverter
{
	/**
	 * Convert given string.
	 */
	public String convert(String src);
}
