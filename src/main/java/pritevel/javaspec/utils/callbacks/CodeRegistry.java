package pritevel.javaspec.utils.callbacks;

import java.util.Hashtable;
import java.util.Vector;

import pritevel.javaspec.utils.reflect.ClassAccessCode;

/**
 * Registry of class access codes.
 */
public interface CodeRegistry
{
	/**
	 * Find class access code entries.
	 */
	public Vector findEntries(String suchAs);
	/**
	 * Check if class name is registered as valid.
	 */
	public boolean valid(String className);
	/**
	 * Get registry map table.
	 */
	public Hashtable getTable();
	/**
	 * Get registry entry list.
	 */
	public Vector getList();
	/**
	 * Get class code.
	 */
	public ClassAccessCode getCode(String className);
}
