package pritevel.javaspec.utils.callbacks;

import java.io.File;
import java.util.zip.ZipFile;

/**
 * Callback used for opening zip files.
 */
public interface ZipOpener
{
	/**
     * Opens a zip file and returns <code>ZipFile</code> object representing
     * this file.
	 */
	public ZipFile getZipFile(File file) throws Exception;
}
