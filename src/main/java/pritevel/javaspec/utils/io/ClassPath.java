package pritevel.javaspec.utils.io;

import java.io.File;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pritevel.javaspec.utils.file.FileSystemHolder;
import pritevel.javaspec.utils.callbacks.ZipOpener;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.SystemProperties;

/**
 * A wrapper for Java classpath's
 */ 
public class ClassPath implements Serializable
{
	protected String val;
	
	public ClassPath()
	{
		// default to the runtime class path
		this(SystemProperties.getClassPath());
	}
	
	public ClassPath(String val)
	{
		// On Windows, forward slashes are converted so entries match File paths. Elsewhere the
		// value is kept as given.
		if (File.separatorChar == '\\')
			val = val.replace('/', '\\');
	    this.val=val;
	}
	
	public String value()
	{
		return val;
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof ClassPath)
			if ( value().equals( ((ClassPath) obj).value() ) )
				return true;
		return false;
	}

	public int hashCode()
	{
		return value().hashCode() ^ this.getClass().hashCode();
	}
	
	/**
	  * Finds the first occurence of the .class file
	  * in this classpath.
	  *
	  * @param cs the name of the class to find
	  * @return the name of the classpath entry which has the .class
	  * of the specified name or null in case no such file exists
	*/
	public String find(String cs) {
	    return find(cs, false);
	}
	
	/**
	 * Entries are searched in order and the first match wins. Missing entries are skipped.
	 * Directories use the platform separator and archives use '/', for example "a.b.C" becomes
	 * "a\b\C.class" on Windows and "a/b/C.class" inside an archive. fullPath affects only
	 * directory hits: an archive hit always returns the entry itself.
	 */
	public String find(String cs, boolean fullPath)
	{
        String[] child=StringUtils.splitPath(val);
        String classOff=cs.replace('.', File.separatorChar)+".class";
        String zeOff=cs.replace('.', '/')+".class";
        for (int i=0;i<child.length;i++)
        {
        	File curFile=new File(child[i]);
        	if (curFile.exists())
        		if (curFile.isDirectory())
        		{
        			File f=new File(curFile,classOff);
            		if (f.isFile())
            		    if (fullPath)
            		        return f.getPath();
            		    else
            			    return child[i];
        		}
				else // not a directory: look for the entry in the archive
					try
					{
						// With an opener set, the archive is left open for the opener to reuse.
						// Without one, the archive is opened and closed on every lookup.
						if (zipFileCache != null)
						{
							// use the shared zip file opener
							if (zipFileCache.getZipFile(curFile).getEntry(zeOff)!=null)
								return child[i];
						}
						else
						{						
							// An unreadable archive throws here and is skipped, and the search
							// continues with the next entry.
							ZipFile x = new ZipFile(curFile);
							ZipEntry ze = x.getEntry(zeOff);
							x.close();
							if (ze != null)
								return child[i];
						}
					}
					catch (Exception e)
					{
					}
        }
        return null;
	}
	
	/**
	 * This is static, so the opener is shared by every ClassPath.
	 */
	protected static ZipOpener zipFileCache = null;
	public static void setZipFileOpener(ZipOpener zo)
	{
	    zipFileCache = zo;
	}
	
	public String findResource(String path)
	{
		return findResource(path, false);
	}

	public String findResource(String path, boolean fullPath)
	{
		return FileSystemHolder.get().findClassResource(val, path, fullPath);
	}
   
	// get the bytes of the class specified
	public byte[] loadClassBytes(String cs)
	{
		// A path ending in ".class" is read as a plain file. Any other path is treated as an
		// archive, and the class's '/' entry is read from it. Null means the class was not found.
		String fullPath = findResource(cs, true);
		if (fullPath == null)
			return null;
		if (fullPath.endsWith(".class"))
			return StringUtils.toBytes(FileSystemHolder.get().readFile(fullPath));
		else
		{
			String zeOff = cs.replace('.', '/')+".class";
			return FileSystemHolder.get().readZipEntry(fullPath, zeOff);
		}
	}
	
	// test
	public static void main(String[] args)
	{
		// The program exits with status 1 when there are no arguments. "-rcp" selects the runtime
		// class path, and every later argument is a class name to look up.
		if(args.length<1) System.exit(1);
		boolean runtimeClassPath = args[0].equals("-rcp");
		ClassPath classPath = new ClassPath( runtimeClassPath ? SystemProperties.getClassPath() : args[0] );
		if(args.length >= 2)
		{
			for(int i=1; i<args.length; i++)
			{
				String p = classPath.find(args[i], true);
				if (p == null)
					p = "not found.";
				System.out.println(args[i] + ": " + p);
			}
		}
	}
}
