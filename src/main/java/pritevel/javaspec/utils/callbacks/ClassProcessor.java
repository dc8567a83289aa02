package pritevel.javaspec.utils.callbacks;

/**
 * Class processing.
 */
public interface ClassProcessor
{
	/**
	 * Process given class.
	 */
	public void process(Class cls);
}
