package pritevel.javaspec.utils.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.io.FileDirectories;
import pritevel.javaspec.utils.io.TextFiles;
import pritevel.javaspec.utils.io.AutoFlushOutputStream;
import pritevel.javaspec.utils.io.FileUtils;
import pritevel.javaspec.utils.io.AbstractPrintStream;
import pritevel.javaspec.utils.utils.StringUtils;

/** 
    This class implements the actual calls to the local file system.
*/
public class LocalFiles
{

    public static final String [] commandCodes = new String [] 
	{
	"XX", "JX", "JX", "ZJX", "ZJ", "XX", "ZX", "ZX", "ZX", "ZX", "ZX",
	"JX", "JX", "ZX", "ZXX", "ZX", "YX", "ZX", "JY", "XJ", "IJ", "ZJ", "ZJ", "ZXX", "XX", "YX", "JY", "XJ", "XJ",
	    "ZJX", "JXZ", "WJJJ", "ZJJW", "JJ", "JJ", "YXZ", "JXX", "WXX", "XXXZ", "WX", "XXX"};




    /*****************************************************************

        PACKAGE INTERNALS

    *****************************************************************/

    public static void cleanup ()
    {
	Enumeration e = processes.elements ();
	
	while (e.hasMoreElements ())
	{
	    ((ProcessMonitor) e.nextElement ()).kill ();
	}

	e = handles.elements ();

	while (e.hasMoreElements ())
	{
	    Object o = e.nextElement ();

	    try
	    {
		if (o instanceof AutoFlushOutputStream)
		{
		    ((AutoFlushOutputStream) o).close ();
		}
		else
		if (o instanceof RandomAccessFile)
		{
		    ((RandomAccessFile) o).close ();
		}
	    }
	    catch (Exception ignore)
	    {
	    }
	}

	handles.clear ();
	processes.clear ();
    }


    public static String getSystemProperty (String name)
    {
	return System.getProperty (name);
    }


    /*****************************************************************

        FILE I/O

    *****************************************************************/

    private static Hashtable handles = new Hashtable ();

    
    public static long openFileWrite (String path)
    {
	try
	{
	    AutoFlushOutputStream out = new AutoFlushOutputStream (new FileOutputStream (path));

	    long uniq = (long) out.hashCode () * 999 + 1;
	    handles.put (new Long (uniq), out);
	    return uniq;
	}
	catch (IOException e)
	{
	    return 0;
	}
    }


    public static long openFileAppend (String path)
    {
	try
	{
	    AutoFlushOutputStream out = new AutoFlushOutputStream (new FileOutputStream (path, true));

	    long uniq = (long) out.hashCode () * 999 + 1;
	    handles.put (new Long (uniq), out);
	    return uniq;
	}
	catch (IOException e)
	{
	    return 0;
	}
    }


    public static boolean printToHandle (long handle, String text)
    {
	AbstractPrintStream out = (AutoFlushOutputStream) handles.get (new Long (handle));
	
	if (out == null)
	{
	    return false;
	}

	out.print (text);
	return true;
    }


    public static boolean closeHandle (long handle)
    {
	Long key = new Long (handle);
	Object out = handles.get (key);

	if (out == null)
	{
	    return false;
	}

	try
	{
	    if (out instanceof AutoFlushOutputStream)
	    {
		((AutoFlushOutputStream) out).close ();
	    }
	    else
	    if (out instanceof RandomAccessFile)
	    {
		((RandomAccessFile) out).close ();
	    }

	    handles.remove (key);
	}
	catch (Exception e)
	{
	    return false;
	}

	return true;
    }


    /*****************************************************************

        FILE INFO

    *****************************************************************/

    public static String getCanonicalPath (String path)
	throws IOException
    {
	return new File (path).getCanonicalPath ();
    }


    public static boolean fileExists (String path)
	throws IOException
    {
	return new File (path).exists ();
    }


    public static boolean canWriteFile (String path)
	throws IOException
    {
	return new File (path).canWrite ();
    }


    public static boolean canReadFile (String path)
	throws IOException
    {
	return new File (path).canRead ();
    }


    public static boolean isRegularFile (String path)
	throws IOException
    {
	return new File (path).isFile ();
    }


    public static boolean isDirectoryPath (String path)
	throws IOException
    {
	return new File (path).isDirectory ();
    }


    public static long fileLastModified (String path)
	throws IOException
    {
	return new File (path).lastModified ();
    }


    public static long fileLength (String path)
	throws IOException
    {
	return new File (path).length ();
    }


    /*****************************************************************

        FILE MANIPULATIONS

    *****************************************************************/

    public static boolean makeDirectory (String path)
	throws IOException
    {
	return new File (path).mkdir ();
    }


    public static boolean renameFile (String oldPath, String newPath)
	throws IOException
    {
	return new File (oldPath).renameTo (new File (newPath));
    }


    public static boolean makeDirectories (String path)
	throws IOException
    {
	return new File (path).mkdirs ();
    }


    public static String [] listDirectory (String path)
    {
	return new File (path).list ();
    }


    public static boolean deleteFile (String path)
    {
	return new File (path).delete ();
    }


    /*****************************************************************

        PROCESS HANDLES

    *****************************************************************/

    private static Hashtable processes = new Hashtable ();

    public static long startCommand (String[] parts)
    {
	try
	{
	    ProcessRunner runner = new ProcessRunner (parts);
	    long uniq = (long) runner.hashCode () * 999 + 1;
	    processes.put (new Long (uniq), runner);

	    return uniq;
	}
	catch (Exception e)
	{
	    return 0;
	}
    }


    public static String commandOutput (long handle)
    {
	ProcessRunner runner = (ProcessRunner) processes.get (new Long (handle));
	
	if (runner == null)
	{
	    return null;
	}

	return runner.getOutput ();
    }


    public static int commandExitCode (long handle)
    {
	ProcessMonitor monitor = (ProcessMonitor) processes.get (new Long (handle));
	
	if (monitor == null)
	{
	    return -1;
	}

	return monitor.getCode ();
    }


    public static boolean commandAlive (long handle)
    {
	ProcessMonitor monitor = (ProcessMonitor) processes.get (new Long (handle));
	
	if (monitor == null)
	{
	    return false;
	}

	return monitor.isRunning ();
    }


    public static boolean killCommand (long handle)
    {
	ProcessMonitor monitor = (ProcessMonitor) processes.get (new Long (handle));
	
	if (monitor == null)
	{
	    return false;
	}

	return monitor.kill ();
    }



    /*****************************************************************

        FILE COMMANDS

    *****************************************************************/

    public static boolean writeFile (String path, String text)
    {
	try
	{
	    TextFiles.writeTextBuffered (new File (path), text);
	    return true;
	}
	catch (IOException e)
	{
	    return false;
	}
    }


    public static String readFile (String path)
	throws IOException
    {
	return StringUtils.readFile (new File (path));
    }


    public static String [] listEntries (String path)
    {
	FileTable files = new FileTable (new File (path));
	return files.toPairArray ();
    }



    /*****************************************************************

        PIPELINE HANDLES

    *****************************************************************/

    public static long startPipeline (String[] parts)
    {
	try
	{
	    ProcessFeeder feeder = new ProcessFeeder (parts);
	    long uniq = (long) feeder.hashCode () * 999 + 1;
	    processes.put (new Long (uniq), feeder);

	    return uniq;
	}
	catch (Exception e)
	{
	    return 0;
	}
    }


    public static String pipelineOutput (long handle)
    {
	ProcessFeeder feeder = (ProcessFeeder) processes.get (new Long (handle));
	
	if (feeder == null)
	{
	    return null;
	}

	return feeder.getOutput ();
    }


    public static String pipelineError (long handle)
    {
	ProcessFeeder feeder = (ProcessFeeder) processes.get (new Long (handle));
	
	if (feeder == null)
	{
	    return null;
	}

	return feeder.getErrors ();
    }


    public static boolean pipelineWrite (long handle, String text)
    {
	ProcessFeeder feeder = (ProcessFeeder) processes.get (new Long (handle));
	
	if (feeder == null)
	{
	    return false;
	}

	return feeder.process (text);
    }



    /*****************************************************************

        random access file service

    *****************************************************************/

    public static long openRandomAccess (String path, boolean allowWrite) 
    {
	try
	{
	    RandomAccessFile afile = new RandomAccessFile (path, allowWrite ? "rw" : "r");
	    long uniq = (long) System.identityHashCode (afile) * 999 + 1;
	    handles.put (new Long (uniq), afile);
	    return uniq;
	}
	catch (Exception e)
	{
	    return 0;
	}
    }


    public static byte [] readRandomBytes (long handle, long offset, long size) 
    {
	try
	{
	    RandomAccessFile afile = (RandomAccessFile) handles.get (new Long (handle));

	    if (offset >= 0)
	    {
		afile.seek (offset);
	    }

	    byte [] buf = new byte [(int) size];
	    afile.readFully (buf);
	    return buf;
	}
	catch (Exception e)
	{
	    return null;
	}
    }


    public static boolean writeRandomBytes (long handle, long offset, byte [] buf) 
    {
	try
	{
	    RandomAccessFile afile = (RandomAccessFile) handles.get (new Long (handle));

	    if (offset >= 0)
	    {
		afile.seek (offset);
	    }

	    afile.write (buf);
	    return true;
	}
	catch (Exception e)
	{
	    return false;
	}
    }


    public static long randomFilePointer (long handle) 
    {
	try
	{
	    return ((RandomAccessFile) handles.get (new Long (handle))).getFilePointer ();
	}
	catch (Throwable e)
	{
	    return -1;
	}
    }


    public static long randomFileLength (long handle) 
    {
	try
	{
	    return ((RandomAccessFile) handles.get (new Long (handle))).length ();
	}
	catch (Throwable e)
	{
	    return -1;
	}
    }



    /*****************************************************************

        zip file service

    *****************************************************************/

    private static Object zipLock = new Object ();
    private static String zipPath = null;
    private static ZipFile zipFile = null;


    private static ZipFile openZip (String path)
	throws IOException
    {
	synchronized (zipLock)
	{
	    ZipFile file;

	    if (!path.equals (zipPath))
	    { 
		if (zipFile != null)
		{
		    zipFile.close ();
		    zipFile = null;
		    zipPath = null;
		}

		file = zipFile = new ZipFile (path);
		zipPath = path;
	    }
	    else
	    {
		file = zipFile;
	    }

	    return file;
	}
    }



    public static synchronized String [] listZipEntries (String path, boolean includeDirectories) 
    {
	try
	{
	    ZipFile file = openZip (path);
	    Enumeration entries = file.entries ();

	    Vector names = new Vector ();
	    ZipEntry entry;

	    while (entries.hasMoreElements ()) 
	    {
		entry = (ZipEntry) entries.nextElement ();

		if (includeDirectories || !entry.isDirectory ()) 
		{
		    names.addElement (entry.getName ());
		}
	    }

	    return StringUtils.toArray (names);
	}
	catch (Throwable e)   // e.g. file not found
	{
	    return null;
	}
    }


    /** Returns file size. Returns -1 for directories. */
    public static synchronized long zipEntrySize (String path, String name)
    {
	try
	{
	    ZipFile file = openZip (path);
	    ZipEntry entry = file.getEntry (name);

	    if (entry.isDirectory ())
	    {
		return -1;
	    }

	    return entry.getSize ();
	}
	catch (Throwable e)   // e.g. file not found
	{
	    return -2;
	}
    }

   
    /** Read named file entry from zip. Return null if not found. */
    public static synchronized byte[] readZipEntry (String path, String name)  
    {
	try
	{
	    ZipFile file = openZip (path);
	    ZipEntry entry = file.getEntry (name);
	    int size = (int) entry.getSize ();

	    java.io.InputStream in = file.getInputStream (entry);
	    java.io.DataInputStream din = new java.io.DataInputStream (in);
	    byte[] buf = new byte [size];
	    try
	    {
		din.readFully (buf);
	    }
	    finally
	    {
		din.close ();
	    }

	    return buf;
	}
	catch (Throwable e)   // e.g. file not found
	{
	    return null;
	}
    }



    /*****************************************************************

	RESOURCE-RELATED SERVICES

    *****************************************************************/

    public static String findClassResource (String classpath, String className, boolean fullPath)
    {
	return new ClassPath (classpath).find (className, fullPath);
    }


    public static byte[] readSystemResource (String resourceName)
    {
	java.net.URL url = ClassLoader.getSystemResource (resourceName);

	if (url == null)
	{
	    return null;
	}

	try
	{
	    java.net.URLConnection con = url.openConnection ();
	    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream ();
	    FileUtils.copyStreamBuffered (con.getInputStream (), out, 512);
	    out.close ();
	    return out.toByteArray ();
	}
	catch (Throwable t)
	{
	    t.printStackTrace ();
	    return null;
	}
    }


    public static String resolveFilePath (String basedir, String path)
    {
	File file = new FileDirectories (basedir).findFile (path);
	return (file == null) ? null : file.getPath ();
    }
}
