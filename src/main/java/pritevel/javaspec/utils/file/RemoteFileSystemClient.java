package pritevel.javaspec.utils.file;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;

/** 
    A client-proxy implementation of a remote file system.
*/
public class RemoteFileSystemClient implements FileSystem
{

    public static final String [] commandCodes = new String [] 
	{
		"XX", "JX", "JX", "ZJX", "ZJ", "XX", "ZX", "ZX", "ZX", "ZX", "ZX",
		"JX", "JX", "ZX", "ZXX", "ZX", "YX", "ZX", "JY", "XJ", "IJ", "ZJ", "ZJ", "ZXX", "XX", "YX", "JY", "XJ", "XJ",
		"ZJX", "JXZ", "WJJJ", "ZJJW", "JJ", "JJ", "YXZ", "JXX", "WXX", "XXXZ", "WX", "XXX"};


    protected DataOutput output;
    protected DataInput input;
    protected String host;
    protected int port;
    protected int failures;


    public RemoteFileSystemClient (String host, int port)
	throws IOException
    {
	this.host = host;
	this.port = port;
	connect ();
    }


    protected void connect ()
	throws IOException
    {
	Socket s = new Socket (host, port);
	output = new DataOutputStream (s.getOutputStream());
	input = new DataInputStream (s.getInputStream());
    }


    public RemoteFileSystemClient (DataOutput output, DataInput input)
    {
	this.output = output;
	this.input = input;
    }



    /**
       Encodes the function invocation into a bit stream and send it over to 
       the remote host. Read the result as encoded by the server.
    */
    protected synchronized Object invoke (int id, Object [] params)
    {
	try
	{
	    String inputCodes = commandCodes[id].substring (1);
	    char outputCode = commandCodes[id].charAt (0);

	    output.writeInt (id);
	    DataCodec.encode (output, inputCodes, params);
	    Object result = DataCodec.decode (input, outputCode);
	    failures = 0;
	    return result;
	}
	catch (Throwable t)
	{
	    if (failures > 0)
	    {
		failures = 0;
		throw new Error (t.toString());
	    }
	    else
	    {
		failures = 1;
		try
		{
		    connect ();
		    return invoke (id, params);
		}
		catch (IOException e)
		{
		    failures = 0;
		    throw new Error (e.toString());
		}
	    }
	}
    }



    /*****************************************************************

	FileSystem interface methods

    *****************************************************************/

    // cache of getSystemProperty results; NULL marks a null result
    private static final Object NULL = new Object ();
    private Hashtable cache = new Hashtable ();


    public String getSystemProperty (String name)
    {
	Object hit = cache.get (name);

	if (hit != null)
	{
	    if (hit == NULL)
		return null;
	    return (String) hit;
	}
	else
	{
	    String result = (String) invoke (0, new Object[] {name});
	    
	    if (result == null)
		cache.put (name, NULL);
	    else
		cache.put (name, result);

	    return result;
	}
    }


    /** Opens a file for writing and returns a handle for it. */
    public long openFileWrite (String path)
    {
	return ((Long) invoke (1, new Object[] {path})).longValue();
    }


    /** Opens a file for appending and returns a handle for it. */
    public long openFileAppend (String path)
    {
	return ((Long) invoke (2, new Object[] {path})).longValue();
    }


    /** Writes text to the file handle. */
    public boolean write (long handle, String text)
    {
	return ((Boolean) invoke (3, new Object [] {new Long (handle), text})).booleanValue();
    }


    /** Closes handle. */
    public boolean close (long handle)
    {
	return ((Boolean) invoke (4, new Object [] {new Long (handle)})).booleanValue();
    }



    /*****************************************************************

	Additional remote file system calls.

    *****************************************************************/

    /** Returns the user directory of the remote machine. */
    public String getUserDir ()
    {
	return getSystemProperty ("user.dir");
    }


    /** Returns the file separator of the remote machine. */
    public String getFileSeparator ()
    {
	return getSystemProperty ("file.separator");
    }


    /** Returns the path separator of the remote machine. */
    public String getPathSeparator ()
    {
	return getSystemProperty ("path.separator");
    }


    /** Returns the line separator of the remote machine. */
    public String getLineSeparator ()
    {
	return getSystemProperty ("line.separator");
    }


    /** Returns the temporary directory of the remote machine. */
    public String getTempDir ()
    {
	return getSystemProperty ("java.io.tmpdir");
    }


    /** Returns the canonical path for the path given. */
    public String getCanonicalPath (String path)
    {
	Object [] params = new Object [] {path};
	return (String) invoke (5, params);
    }


    /** Returns true if the file exists. */
    public boolean exists (String path)
    {
	Object [] params = new Object [] {path};
	return ((Boolean) invoke (6, params)).booleanValue ();
    }


    /** Returns true if the file is writable. */
    public boolean canWrite (String path)
    {
	Object [] params = new Object [] {path};
	return ((Boolean) invoke (7, params)).booleanValue ();
    }


    /** Returns true if the file is readable. */
    public boolean canRead (String path)
    {
	Object [] params = new Object [] {path};
	return ((Boolean) invoke (8, params)).booleanValue ();
    }


    /** Returns true if the path is a regular file. */
    public boolean isFile (String path)
    {
	Object [] params = new Object [] {path};
	return ((Boolean) invoke (9, params)).booleanValue ();
    }


    /** Returns true if the path is a directory. */
    public boolean isDirectory (String path)
    {
	Object [] params = new Object [] {path};
	return ((Boolean) invoke (10, params)).booleanValue ();
    }


    /** Returns the last modified time stamp. */
    public long lastModified (String path)
    {
	Object [] params = new Object [] {path};
	return ((Long) invoke (11, params)).longValue ();
    }


    /** Return size of the file. */
    public long length (String path)
    {
	Object [] params = new Object [] {path};
	return ((Long) invoke (12, params)).longValue ();
    }


    /** Creates a directory by that name. */
    public boolean mkdir (String path)
    {
	Object [] params = new Object [] {path};
	return ((Boolean) invoke (13, params)).booleanValue ();
    }


    /** Renames the file. */
    public boolean renameTo (String oldPath, String newPath)
    {
	Object [] params = new Object [] {oldPath, newPath};
	return ((Boolean) invoke (14, params)).booleanValue ();
    }


    /** Creates all directories in the path. */
    public boolean mkdirs (String path)
    {
	Object [] params = new Object [] {path};
	return ((Boolean) invoke (15, params)).booleanValue ();
    }


    /** Returns a file listing for the file at the path. */
    public String [] list (String path)
    {
	Object [] params = new Object [] {path};
	return (String [])  invoke (16, params);
    }


    /** Deletes the file. */
    public boolean delete (String path)
    {
	Object [] params = new Object [] {path};
	return ((Boolean) invoke (17, params)).booleanValue ();
    }


    /** Runs a command and returns a handle for it. */
    public long exec (String [] command)
    {
	Object [] params = new Object [] {command};
	return ((Long) invoke (18, params)).longValue ();
    }


    /** Gets output of the command. */
    public String readStdout (long pid)
    {
	Object [] params = new Object [] {new Long(pid)};
	return (String) invoke (19, params);
    }


    /** Gets the exit code of the command. */
    public int waitFor (long pid)
    {
	Object [] params = new Object [] {new Long(pid)};
	return ((Integer) invoke (20, params)).intValue ();
    }


    /** Check if the command is still running. */
    public boolean isAlive (long pid)
    {
	Object [] params = new Object [] {new Long(pid)};
	return ((Boolean) invoke (21, params)).booleanValue ();
    }


    /** Kills the command. */
    public boolean kill (long pid)
    {
	Object [] params = new Object [] {new Long(pid)};
	return ((Boolean) invoke (22, params)).booleanValue ();
    }


    /** Writes text to a file. */
    public boolean writeFile (String path, String text)
    {
	Object [] params = new Object [] {path, text};
	return ((Boolean) invoke (23, params)).booleanValue ();
    }


    /** Reads the content of a file. */
    public String readFile (String path)
    {
	Object[] params = new Object[] { path };
	return (String) invoke (24, params);
    }


    /** Retrieves the files in this directory, each followed by its attributes. */
    public String[] listEntries (String path)
    {
	Object[] params = new Object[] { path };
	return (String []) invoke (25, params);
    }


    /** Starts a pipe line with a list of command tokens. */
    public long startProcess (String[] tokens)
    {
	Object[] params = new Object[] { tokens};
	return ((Long) invoke (26, params)).longValue();
    }


    /** Gets the output generated by a pipeline */
    public String readProcessOutput (long pid)
    {
	Object[] params = new Object[] { new Long( pid) };
	return (String) invoke (27, params);
    }


    /** Gets the error output generated by a pipeline. */
    public String readProcessError (long pid)
    {
	Object[] params = new Object[] { new Long(pid) };
	return (String) invoke (28, params);
    }


    /** Writes text to the input of a pipeline. */
    public boolean writeProcessInput (long pid, String text)
    {
	Object[] params = new Object[] { new Long(pid), text };
	return ((Boolean) invoke (29, params)).booleanValue();
    }


    /** Open a random access file by path and permission. */
    public long openFile (String path, boolean allowWrite) 
    {
	Object[] params = new Object[] { path, new Boolean(allowWrite)};
	return ((Long) invoke (30, params)).longValue();
    }


    /** Reads file data at a specific offset into a byte array. */
    public byte[] readBytes (long handle, long pos, long length)
    {
	Object[] params = new Object[] { new Long(handle), new Long(pos), new Long(length) };
	return (byte[]) invoke (31, params);
    }


    /** Writes file data at a specific offset from a byte array. */
    public boolean writeBytes (long handle, long pos, byte[] data)
    {
	Object[] params = new Object[] { new Long(handle), new Long(pos), data};
	return ((Boolean) invoke (32, params)).booleanValue();
    }


    /** Gets the current file position. */
    public long getFilePosition (long handle)
    {
	Object[] params = new Object[] { new Long(handle) };
	return ((Long) invoke (33, params)).longValue();
    }


    /** Gets file length. */
    public long getFileLength (long handle)
    {
	Object[] params = new Object[] { new Long(handle) };
	return ((Long) invoke (34, params)).longValue();
    }


    /** Gets a list of the entries in a zip file, optionally with its directories. */
    public String[] listZipEntries (String path, boolean includeDirectories)
    {
	Object[] params = new Object[] { path, new Boolean(includeDirectories) };
	return (String[]) invoke (35, params);
    }


    /** Gets the size of an entry in a zip file, or -1 for a directory. */
    public long getZipEntrySize (String path, String entryName)
    {
	Object[] params = new Object[] { path, entryName };
	return ((Long) invoke (36, params)).longValue();
    }


    /** Reads the data of an entry in a zip file. */
    public byte[] readZipEntry (String path, String entryName)
    { 
	Object[] params = new Object[] { path, entryName };
	return (byte[]) invoke (37, params);
    }

    /** Finds where a class lies on a class path. */
    public String findClassResource (String classPath, String className, boolean fullPath)
    { 
	Object[] params = new Object[] { classPath, className, new Boolean(fullPath) };
	return (String) invoke (38, params);
    }


    /** Reads a system resource as a byte array. */
    public byte[] getSystemResource (String name)
    {
	Object[] params = new Object[] { name };
	return (byte[]) invoke (39, params);
    }


    /** Resolves the path against base directory context. */
    public String resolveFilePath (String basedir, String path)
    {
	Object[] params = new Object[] { basedir, path };
	return (String) invoke (40, params);
    }
}
