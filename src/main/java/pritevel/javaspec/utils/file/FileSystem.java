/*
 * Declares the file, directory, process, archive and resource operations reached through
 * FileSystemHolder, with paths passed as strings. Most operations report success as a boolean or
 * return a value instead of declaring checked exceptions. Open files and running processes are
 * referred to by long handles, which the caller keeps and passes back to the per-handle methods.
 */
package pritevel.javaspec.utils.file;

/**
 * Paths are passed as strings. Open files and processes are named by long handles from
 * openFileWrite, openFileAppend, openFile, exec or startProcess, which are passed back to the
 * per-handle methods.
 */
public interface FileSystem {

    public String getSystemProperty(String name);
    public long openFileWrite(String name);
    public long openFileAppend(String name);
    public boolean write(long handle, String text);
    public boolean close(long handle);
    public String getCanonicalPath(String name);
    public boolean exists(String name);
    public boolean canWrite(String name);
    public boolean canRead(String name);
    public boolean isFile(String name);
    public boolean isDirectory(String name);
    public long lastModified(String name);
    public long length(String name);
    public boolean mkdir(String name);
    public boolean renameTo(String oldName, String newName);
    public boolean mkdirs(String name);
    public String[] list(String name);
    public boolean delete(String name);

    /* process flow-of-control */
    public long exec(String[] cmd);
    public String readStdout(long pid);
    public int waitFor(long pid);
    public boolean isAlive(long pid);
    public boolean kill(long pid);

    /* various helpers */
    public boolean writeFile(String name, String text);
    public String readFile(String name);
    /**
     * FileTable reads the result as alternating entry names and attribute strings and ignores an
     * odd trailing element. A null result gives a table whose isNull is true.
     */
    public String[] listEntries(String name);
            // called by pritevel.javaspec.utils.file.FileTable

    /* process flow-of-control */
    public long startProcess(String[] cmd);
    public String readProcessOutput(long pid);
    public String readProcessError(long pid);
    public boolean writeProcessInput(long pid, String chars);

    /* read/write files */
    public long openFile(String name, boolean allowWrite);
    public byte[] readBytes(long file, long offset, long number);
    public boolean writeBytes(long file, long offset, byte[] data);
    public long getFilePosition(long file);
    public long getFileLength(long file);

    /* extensions */
    public String[] listZipEntries(String name, boolean includeDirectories);
    public long getZipEntrySize(String fileName, String entryName);
    public byte[] readZipEntry(String fileName, String entryName);
    public String findClassResource(String classPath, String className, boolean fullPath);
    public byte[] getSystemResource(String path);
    public String resolveFilePath(String baseDir, String path);
    
}
