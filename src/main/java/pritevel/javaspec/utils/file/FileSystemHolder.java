/*
 * Keeps one process-wide FileSystem and passes each newly set value to FilePath; get falls back to
 * DefaultFileSystem.instance while none is set, and isInstalled is true only for a
 * RemoteFileSystemClient.
 */
package pritevel.javaspec.utils.file;

public class FileSystemHolder {

    public static boolean isInstalled() {
        if (fileSystem == null)
            return false;
        else
            return (fileSystem instanceof RemoteFileSystemClient);
    }

    public static void set(FileSystem fileSystemOrNull) {
        fileSystem = fileSystemOrNull;
        // ensures FilePath now uses the installed FileSystem:
        FilePath.setFileSystem(fileSystem);
    }

    public static FileSystem get()  {
        if (fileSystem == null)
			return DefaultFileSystem.instance;
        else
			return fileSystem;
    }

    protected static FileSystem fileSystem = null;

}
