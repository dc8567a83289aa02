package pritevel.javaspec.utils.callbacks;

import java.util.Properties;

/**
 * Properties adapter.
 */
public class PropertiesAdapter implements PropertySetter
{
	/** Target properties. */
	protected Properties properties;

	/**
	 * Constructs instance.
	 */
	public PropertiesAdapter(Properties properties)
	{ this.properties = properties; }

	/**
	 * Set property.
	 */
	public void setProperty(String name, String value)
	{ properties.put(name, value); }
}
