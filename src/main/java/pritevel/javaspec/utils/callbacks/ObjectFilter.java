package pritevel.javaspec.utils.callbacks;

/**
 * Object filter
 */
public interface ObjectFilter
{
	/**
	 * Return true if obj is accepted by this filter.
	 */
	public boolean accept(Object obj);
}
