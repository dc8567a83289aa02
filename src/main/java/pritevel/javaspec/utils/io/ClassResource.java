/*
 * Refers to a class-path resource that is either a local file or directory, or a named entry
 * inside an open ZipFile, and answers size, name, parent, child and stream requests for either
 * kind. The inZip flag, fixed by the constructor, picks the branch in each method. path holds the
 * file path or the slash-separated entry name. Children and parents share the same ZipFile, which
 * is never closed here.
 */
package pritevel.javaspec.utils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ClassResource {
    protected File localFile;
    protected String entryName;
    protected ZipFile zipFile;
    protected boolean inZip = false;
	protected String path;

    public ClassResource(File localFile) {
        this.localFile = localFile;
		path = localFile.getPath();
    }

    public ClassResource(ZipFile zipFile, ZipEntry zipEntry) {
        this(zipFile, zipEntry.getName());
    }

    public ClassResource(ZipFile zipFile, String entryName) {
        this.entryName = entryName;
        this.zipFile = zipFile;
		path = entryName;
		inZip = true;
    }

	public long length() {
		if(inZip) {
			// Looks the entry up by name on each call. getSize returns -1 when the zip does not
			// record the size.
			ZipEntry zipEntry = zipFile.getEntry(entryName);
			return zipEntry.getSize();
		} else
			return localFile.length();
	}

	public ClassResource getChild(String name)
	{
		if(inZip) {
			// Adds a slash unless the path already ends in one, so 'a/b' and 'a/b/' both give
			// 'a/b/c' for the child 'c'.
			String zePath = (path.endsWith("/") ? path : path + "/");
			return new ClassResource(zipFile, zePath + name);
		} else {
			File child = new File(localFile, name);
			return new ClassResource(child);
		}
	}

	public ClassResource getParent()
	{
		if(inZip) {
			String pPath = path;
			// Drops a trailing slash first, so 'a/b/' yields the parent 'a', just as 'a/b' does.
			if(pPath.endsWith("/")) pPath = pPath.substring(0, pPath.length()-1);
			pPath = pPath.substring(0, pPath.lastIndexOf('/'));
			return new ClassResource(zipFile, pPath);
		} else {
			File parentFile = new File( localFile.getParent() );
			return new ClassResource(parentFile);
		}
	}
	
    public String getContainerName() {
        if (inZip)
            return zipFile.getName();
        else
            return localFile.getName();
    }

    public String getName() {
        if (inZip) {
			String curPath = path;
			if(curPath.endsWith("/")) curPath = curPath.substring(0, curPath.length()-1);
			// A top-level entry such as 'x.class' has no slash and is its own name, while
			// 'a/b/x.class' yields 'x.class'.
			if (curPath.indexOf('/') == -1) {
				return curPath;
			} else {
				// expects a valid path
				return curPath.substring(1 + curPath.lastIndexOf('/'));
			}
		}
		return localFile.getName();
	}

	public String getPath() {
            return path;
    }

    public boolean isFile() {
        if(inZip) return false; else return true;
    }

    public boolean isInZip() {
        return inZip;
    }

    public File getFile() throws Exception {
        if (!inZip)
            return localFile;
        else
			throw new Exception("not a file");
    }

    public ZipEntry getZipEntry() throws IOException {
        if (inZip)
			return zipFile.getEntry(entryName);
		else
			throw new IOException("not a zip entry");
	}
	
    public ZipFile getZipFile() throws Exception {
        if (inZip)
			return zipFile;
		else
			throw new Exception("not a zip entry");
    }

    public InputStream getInputStream() throws IOException {
        if (inZip)
			return zipFile.getInputStream(getZipEntry());
		else
			return new FileInputStream(localFile);
    }

}
