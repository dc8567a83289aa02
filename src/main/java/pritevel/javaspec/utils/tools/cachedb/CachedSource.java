/*
 * Wraps a CodeRegistry and remembers findEntries results per regex string in a Hashtable, passing
 * every other query straight to the wrapped registry. getInstance builds one shared instance on
 * first call: an empty registry when WorkPaths.enabled is set, otherwise the one
 * ReferenceCache.get loads, with any load failure turned into an Error.
 */
package pritevel.javaspec.utils.tools.cachedb;

import java.util.Hashtable;
import java.util.Vector;

import pritevel.javaspec.utils.callbacks.CodeRegistry;
import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.reflect.ClassAccessCode;

public class CachedSource implements CodeRegistry {
	private static CachedSource instance = null;

	public static CachedSource getInstance() {
		if (instance == null) {
			if (WorkPaths.enabled) {
				instance = new CachedSource(new EmptyCache());
			} else {
				try {
					instance = new CachedSource(ReferenceCache.get());
				} catch (Exception e) {
					throw new Error(e.toString());
				}
			}
		}
		return instance;
	}

	public CachedSource(CodeRegistry cache) {
		delegate = cache;
	}

	@Override
	public ClassAccessCode getCode(String fullName) {
		return delegate.getCode(fullName);
	}

	@Override
	public Vector findEntries(String regex) {
		Object item = cache.get(regex);
		if (item == null) {
			item = delegate.findEntries(regex);
			cache.put(regex, item);
		}
		return (Vector) item;
	}

	public void kill() {
	}

	@Override
	public boolean valid(String name) {
		return delegate.valid(name);
	}

	@Override
	public Hashtable getTable() {
		return delegate.getTable();
	}

	@Override
	public Vector getList() {
		return delegate.getList();
	}

	/**
	 * Keyed by the regex text; entries are never removed, so each regex keeps its first result.
	 */
	Hashtable cache = new Hashtable();
	CodeRegistry delegate;
}
