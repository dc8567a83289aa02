/*
 * Forwards each FileSystem operation to a static LocalFiles call of matching purpose and keeps no
 * state of its own. Open files, random-access files, commands and pipelines are used through long
 * handles: an open or start call returns one, and later read, write, wait, kill or close calls
 * pass it back to LocalFiles. Path queries such as exists, canRead, length and readFile catch any
 * exception and return a fallback (false, 0 or null), while the handle, listing, delete, zip and
 * process calls let exceptions reach the caller.
 */
package pritevel.javaspec.utils.file;

/**
 * This class provides the default implementation of FileSystem,
 * delegating every operation to LocalFiles. Each FileSystem method has the
 * number its place in the interface gives it (the index into commandCodes,
 * which RemoteFileSystemClient sends), and maps to the LocalFiles method of
 * that number.
 */
public class DefaultFileSystem implements FileSystem {

    /**
     * Shared instance that FilePath starts with and falls back to on setFileSystem(null); the
     * field is public and assignable, so replacing it changes what later fallbacks pick up.
     */
    public static DefaultFileSystem instance = new DefaultFileSystem();

    public String getSystemProperty (String name) {
        return LocalFiles.getSystemProperty(name);
    }

    public long openFileWrite (String filename) {
        return LocalFiles.openFileWrite(filename);
    }

    public long openFileAppend (String filename) {
        return LocalFiles.openFileAppend(filename);
    }

    public boolean write (long h, String content) {
        // h is a handle as returned by openFileWrite or openFileAppend; the boolean from
        // printToHandle is returned unchanged.
        return LocalFiles.printToHandle(h, content);
    }

    public boolean close (long h) {
        return LocalFiles.closeHandle(h);
    }

    public String getCanonicalPath (String filename) {
        try {
            return LocalFiles.getCanonicalPath(filename);
        }
        catch (Exception e) {
            // Null is the only signal that canonicalization failed, since any exception from
            // LocalFiles is swallowed here.
            return null;
        }
    }

    public boolean exists (String filename) {
        try {
            return LocalFiles.fileExists(filename);
        }
        catch (Exception e) {
            // Any exception counts as not existing, so callers cannot tell a missing file from a
            // check that failed.
            return false;
        }
    }

    public boolean canWrite (String filename) {
        try {
            return LocalFiles.canWriteFile(filename);
        }
        catch (Exception e) {
            return false;
        }
    }

    public boolean canRead (String filename) {
        try {
            return LocalFiles.canReadFile(filename);
        }
        catch (Exception e) {
            return false;
        }
    }

    public boolean isFile (String filename) {
        try {
            return LocalFiles.isRegularFile(filename);
        }
        catch (Exception e) {
            return false;
        }
    }

    public boolean isDirectory (String filename) {
        try {
            return LocalFiles.isDirectoryPath(filename);
        }
        catch (Exception e) {
            return false;
        }
    }

    public long lastModified (String filename) {
        try {
            return LocalFiles.fileLastModified(filename);
        }
        catch (Exception e) {
            // Zero doubles as the error result, so a failure looks the same as a timestamp of
            // zero.
            return 0;
        }
    }

    public long length (String filename) {
        try {
            return LocalFiles.fileLength(filename);
        }
        catch (Exception e) {
            // As with lastModified, zero is returned on failure and cannot be told apart from an
            // empty file.
            return 0;
        }
    }

    public boolean mkdir (String filename) {
        try {
            return LocalFiles.makeDirectory(filename);
        }
        catch (Exception e) {
            return false;
        }
    }

    public boolean renameTo (String oldname, String newname) {
        try {
            return LocalFiles.renameFile(oldname, newname);
        }
        catch (Exception e) {
            return false;
        }
    }

    public boolean mkdirs (String filename) {
        try {
            return LocalFiles.makeDirectories(filename);
        }
        catch (Exception e) {
            return false;
        }
    }

    public String[] list (String filename) {
        // Not wrapped, so exceptions from listing reach the caller; FilePath.list(FilenameFilter)
        // passes a null result on and expandPattern treats it as no entries.
        return LocalFiles.listDirectory(filename);
    }

    public boolean delete (String filename) {
        return LocalFiles.deleteFile(filename);
    }

    /**
     * Returns a long handle; readStdout, waitFor, isAlive and kill each hand such a handle to the
     * matching LocalFiles command call.
     */
    public long exec (String[] cmdarray) {
        return LocalFiles.startCommand(cmdarray);
    }

    public String readStdout (long h) {
        return LocalFiles.commandOutput(h);
    }

    public int waitFor (long h) {
        return LocalFiles.commandExitCode(h);
    }

    public boolean isAlive (long h) {
        return LocalFiles.commandAlive(h);
    }

    public boolean kill (long h) {
        return LocalFiles.killCommand(h);
    }

    public boolean writeFile (String path, String text) {
        return LocalFiles.writeFile(path, text);
    }

    public String readFile (String name) {
        try {
            return LocalFiles.readFile(name);
        }
        catch (Exception e) {
            // Null marks a failed read; FilePath.readContent turns it into an IOException.
            return null;
        }
    }

    public String[] listEntries (String filename) {
        return LocalFiles.listEntries(filename);
    }

    /**
     * Handles from this call are what readProcessOutput, readProcessError and writeProcessInput
     * pass on to the LocalFiles pipeline methods.
     */
    public long startProcess (String[] cmdarray) {
        return LocalFiles.startPipeline(cmdarray);
    }

    public String readProcessOutput (long h) {
        return LocalFiles.pipelineOutput(h);
    }

    public String readProcessError (long h) {
        return LocalFiles.pipelineError(h);
    }

    public boolean writeProcessInput (long h, String s) {
        return LocalFiles.pipelineWrite(h, s);
    }

    /**
     * allowWrite is passed through unchanged; the returned handle is the one readBytes,
     * writeBytes, getFilePosition and getFileLength take.
     */
    public long openFile (String filename, boolean allowWrite) {
        return LocalFiles.openRandomAccess(filename, allowWrite);
    }

    public long getZipEntrySize (String filespec, String entryName) {
        return LocalFiles.zipEntrySize(filespec, entryName);
    }

    public byte[] readBytes (long h, long n, long length) {
        return LocalFiles.readRandomBytes (h, n, length);
    }

    public boolean writeBytes (long h, long offset, byte[] b) {
        return LocalFiles.writeRandomBytes (h, offset, b);
    }

    public long getFilePosition (long h) {
        return LocalFiles.randomFilePointer(h);
    }

    public long getFileLength (long h) {
        return LocalFiles.randomFileLength(h);
    }

    public String[] listZipEntries (String filename, boolean includeDirectories) {
        return LocalFiles.listZipEntries (filename, includeDirectories);
    }

    public byte[] readZipEntry (String filename, String name) {
        return LocalFiles.readZipEntry (filename, name);
    }

    public String findClassResource (String classPath, String className, boolean fullPath) {
        return LocalFiles.findClassResource (classPath, className, fullPath);
    }

    public byte[] getSystemResource (String name) {
        return LocalFiles.readSystemResource (name);
    }

    public String resolveFilePath (String baseDir, String path) {
        return LocalFiles.resolveFilePath (baseDir, path);
    }

}
