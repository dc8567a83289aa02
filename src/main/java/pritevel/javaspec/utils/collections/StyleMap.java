package pritevel.javaspec.utils.collections;

import java.util.Hashtable;

/**
 * Maps int keys (indexes, line numbers) to objects.
 */
public class StyleMap {
	protected Hashtable table = new Hashtable();

	/** Returns the value the key held before, or null. */
	public Object put(int key, Object value) {
		return table.put(new Integer(key), value);
	}

	/** The value for key, or null. */
	public Object get(int key) {
		return table.get(new Integer(key));
	}
}
