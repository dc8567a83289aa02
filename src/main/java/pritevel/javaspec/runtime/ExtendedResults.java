package pritevel.javaspec.runtime;

/**
 *
 * Provides the same interface as ResultSource, extended by
 * several convenient methods.
 */
public interface ExtendedResults extends ResultSource {

	/**
	 * Index selects a result entry as in ResultSource.
	 */
	public abstract String getMessages(int index);
	public abstract String getString(String key, int index);

}
