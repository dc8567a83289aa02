/*
 * Holds the class path as a static array of directories and open zip archives, and finds class
 * files in it. setClassPath splits the path and keeps only entries that exist. It closes the
 * archives of the previous array and does nothing when the path is unchanged. The static
 * initializer runs it once with the system class path. getFile searches the entries in order and
 * returns the first match.
 */
package pritevel.javaspec.utils.tools.factory;

import java.io.File;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pritevel.javaspec.utils.io.ClassResource;
import pritevel.javaspec.utils.io.CloseableZipFile;
import pritevel.javaspec.utils.utils.DebugLog;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.SystemProperties;

public class ClassPath2 {
	private static String currentPath = null;
	public static Object[] entries;

	public static void setClassPath(String cp) {
		if (currentPath != null && currentPath.equals(cp))
			return;
		String[] paths = StringUtils.splitPath(cp);
		Vector v = new Vector();
		for (int i = 0; i < paths.length; i++) {
			File f = new File(paths[i]);
			if (f.exists()) {
				if (f.isDirectory())
					v.addElement(f);
				else
					try {
						// Files that cannot be opened as archives are dropped without notice.
						v.addElement(new CloseableZipFile(f));
					} catch (java.lang.Exception e) {
					}
			}
		}
		if (entries != null)
			for (int i = 0; i < entries.length; i++)
				if (entries[i] instanceof ZipFile)
					try {
						((ZipFile) entries[i]).close();
					} catch (java.lang.Exception e) {
					}
		entries = new Object[v.size()];
		v.copyInto(entries);
		currentPath = cp;
	}

	public static ClassResource getFile(String name) throws Error {
		if (entries == null)
			throw new Error("No classpath set!");
		// Directories use the platform separator and archives always use '/'; for example, a.B
		// becomes a/B.class inside an archive.
		String resource = name.replace('.', File.separatorChar) + ".class";
		String zipResource = name.replace('.', '/') + ".class";
		for (int i = 0; i < entries.length; i++) {
			Object entry = entries[i];
			if (entry instanceof File) {
				File f = new File((File) entry, resource);
				if (f.isFile())
					return new ClassResource(f);
			} else
				try {
					ZipFile zip = (ZipFile) entry;
					ZipEntry zipEntry = zip.getEntry(zipResource);
					if (zipEntry != null)
						return new ClassResource(zip, zipEntry);
				} catch (java.lang.Exception e) {
					DebugLog.printThrowable(e);
				}
		}
		// Reached when no entry holds the class; archive read errors are only logged and the
		// search goes on.
		throw new Error("class " + name + " not found!");
	}

	static {
		setClassPath(SystemProperties.getClassPath());
	}

}
