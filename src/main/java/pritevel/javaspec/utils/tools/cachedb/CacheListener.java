package pritevel.javaspec.utils.tools.cachedb;

/**
 * Notified around a fresh load in ReferenceCache.get; neither method is called when an existing
 * cache file is reused.
 */
public interface CacheListener {

	/**
	 * Called when no cached universe exists for the path, before it is loaded.
	 * 
	 * @param path
	 *            the path descriptor of the universe to load
	 */
	public void onLoadStart(String path);

	/**
	 * Called after the load finishes and the cache file has been written,
	 * before the code registry is returned.
	 * 
	 * @param path
	 *            the path descriptor of the universe that has been loaded
	 */
	public void onLoadEnd(String path);

}
