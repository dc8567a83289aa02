package pritevel.javaspec.utils.callbacks;

/**
 * Property setter can be used for setting properties in bulk.
 */
public interface PropertySetter
{
	/**
	 * Set specified property.
	 */
	public void setProperty(String property, String value);
}
