package pritevel.javaspec.utils.callbacks;

/**
 * Objects collection.
 */
public interface ObjectCollection
{
	/**
	 * Add object and return added flag.
	 */
	public boolean add(Object obj);
	/**
	 * Add objects from array.
	 */
	public int addAll(Object[] objs);
}
