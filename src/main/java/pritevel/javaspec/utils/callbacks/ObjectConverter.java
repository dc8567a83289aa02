package pritevel.javaspec.utils.callbacks;

/**
 * Object conversion.
 */
public interface ObjectConverter
{
	/**
	 * Return object converted from specified one.
	 */
	public Object convert(Object obj);
}
