/*
 * A ZipFile whose finalizer closes it, so an instance that is no longer referenced releases its
 * file when garbage collected.
 */
package pritevel.javaspec.utils.io;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * A ZipFile that closes itself when finalized.
 */
public class CloseableZipFile extends ZipFile {

	public CloseableZipFile(String file) throws IOException{
		super(file);
	}

	public CloseableZipFile(File file) throws IOException{
		super(file);
	}

    public void finalize() throws Throwable {
		close();
		super.finalize();
	 }
}
