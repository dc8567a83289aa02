/*
 * Opens each zip file once and returns the same ZipFile for later requests on an equal File.
 * Cached files stay open and are never evicted.
 */
package pritevel.javaspec.utils.io;

import java.io.File;
import java.util.Hashtable;
import java.util.zip.ZipFile;

import pritevel.javaspec.utils.callbacks.ZipOpener;

public class ZipFileCache implements ZipOpener {
	public ZipFile getZipFile(File f) throws Exception {
		ZipFile zipFile = (ZipFile)zipFiles.get(f);
		if (zipFile != null)
			return zipFile;
		zipFile = new ZipFile(f);
		zipFiles.put(f, zipFile);
		return zipFile;	
	}

	protected Hashtable zipFiles = new Hashtable();
}
