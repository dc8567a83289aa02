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

	/** Detail of one test for the results window; the same text as getMessages. */
	public abstract String detailedDescription(int index);
	/** Detail of one assertion in one test; the same text as getString. */
	public abstract String assertionDetail(String key, int index);

}
