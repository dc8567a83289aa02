/*
 * Single callback that receives a text together with the reporting StreamReader.
 */
package pritevel.javaspec.utils.tools;

public interface DoneListener {
	public void done(String text, StreamReader reader);
}
