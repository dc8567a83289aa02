package pritevel.javaspec.utils.callbacks;

/**
 * Source of attributes.
 */
public interface AttributeSource
{
	/**
	 * Get attribute by index.
	 */
	public Object getAttribute(int index);
	/**
	 * Gets number of attributes.
	 */
	public int getAttributeCount();
}
