/*
 * Acts as a registry with no entries: every lookup reports nothing, returning a new empty
 * collection, false or null. CachedSource uses it when WorkPaths.enabled is set.
 */
package pritevel.javaspec.utils.tools.cachedb;

import java.util.Hashtable;
import java.util.Vector;

import pritevel.javaspec.utils.callbacks.CodeRegistry;
import pritevel.javaspec.utils.reflect.ClassAccessCode;

class EmptyCache implements CodeRegistry {

	// CodeRegistry implementation ///////////////////////////////////////

	@Override
	public Vector findEntries(String name) {
		return new Vector();
	}

	@Override
	public boolean valid(String name) {
		return false;
	}

	@Override
	public Hashtable getTable() {
		return new Hashtable();
	}

	@Override
	public Vector getList() {
		return new Vector();
	}

	@Override
	public ClassAccessCode getCode(String key) {
		// Callers get null rather than an exception for any key.
		return null;
	}

}
