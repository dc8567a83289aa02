package pritevel.javaspec.utils.callbacks;

/**
 * Object to string formatter.
 */
public class ObjectToString implements ObjectFormatter
{
	/**
	 * Instance
	 */
	public static final ObjectToString INSTANCE = new ObjectToString();

	/**
	 * Return specified object's string representation. Never returns null.
	 */
	public String toString(Object o)
	{ return String.valueOf(o); }
}
