package pritevel.javaspec.utils.callbacks;

/**
 * Line printer.
 */
public interface LinePrinter
{
	/**
	 * Print one line of text.
	 */
	public void println(String text);
}
