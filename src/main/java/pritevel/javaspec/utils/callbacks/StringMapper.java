package pritevel.javaspec.utils.callbacks;

/**
 * Provides mapping between string. 
 */
public interface StringMapper
{
	/**
	 * Map input string to mapped output.
 	 */
	String map(String input);
}
