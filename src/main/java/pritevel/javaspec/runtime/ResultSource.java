package pritevel.javaspec.runtime;

/**
 *
 * Provides a common interface for retrieving formated test results
 */
public interface ResultSource {

	/**
	 * Indexes run from 0 to count() minus one.
	 */
	public abstract int read(String key,int index);
	public abstract int count();
	public abstract String description(int index);
	public abstract String result(int index);
	public abstract String name(int index);

}
