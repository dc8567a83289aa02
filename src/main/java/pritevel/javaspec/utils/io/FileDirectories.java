/*
 * Splits a path-list string into an ordered array of directories, then resolves file names against
 * them or finds a file's shortest relative path from one of them. The original string drives
 * equals, hashCode and toString. Directories are checked for existence at each lookup, not at
 * construction.
 */
package pritevel.javaspec.utils.io;

import java.io.File;

import pritevel.javaspec.utils.utils.StringUtils;

public class FileDirectories {
    protected String val;
    protected File[] directories;

    // create a directory list from the given argument
    public FileDirectories(String val) {
        this.val = val;
        String[] directoryStrings = StringUtils.splitPath(val);
        File[] directories = new File[directoryStrings.length];
        for (int i = 0; i < directoryStrings.length; i++)
            directories[i] = new File(directoryStrings[i]);
        this.directories = directories;
    }

    public String value() {
        return val;
    }

    public boolean equals(Object obj) {
        if (obj instanceof FileDirectories)
            if (value().equals(((FileDirectories) obj).value()))
                return true;
        return false;
    }

    public int hashCode() {
        return value().hashCode() ^ this.getClass().hashCode();
    }

    /**
     * Returns the complete path for the filename by resolving
     * its location against my directories in the order of creation.
     *
     * @param filename the relative path to locate
     * @return the path to the file or null if it's not found
     */
    public File findFile(String filename) {
        // An absolute name that exists is returned as is. Otherwise the name is tried under each
        // directory in list order, and the first existing match wins.
        File f = new File(filename);
        if (f.isAbsolute() && f.exists())
            return f;

        String normalizedFilename = FileUtils.normalizeSeparators(filename);
        for (int i = 0; i < directories.length; i++) {
            if (directories[i].exists()) {
                f = FileUtils.resolvePath(directories[i], normalizedFilename);
                if (f != null && f.exists())
                    return f;
            }
        }
        return null;
    }

    /**
     * Keeps the shortest relative path among the directories. Once a path inside a directory is
     * held, paths that climb out are skipped, and shallowest=true skips them from the start. For
     * example, with dirs /x and /a and file /a/f, '../a/f' is replaced by 'f'. Returns null when
     * no directory gives a path.
     */
    public String relativePath(File f, boolean shallowest) {
        String relPath = null;
        for (int i = 0; i < directories.length; i++) {
            File cur = directories[i];
            if (cur.isDirectory()) {
                String curRel = FileUtils.relativePath(cur, f);
                if (curRel != null) {
                    // A path starting with '..' climbs out, so the file is not beneath this
                    // directory.
                    boolean relIsInCur = !curRel.startsWith("..");
                    if (shallowest && !relIsInCur)
                        continue;

                    if (relPath == null) {
                        relPath = curRel;
                        shallowest |= relIsInCur;
                    } else if (curRel.length() < relPath.length()) {
                        relPath = curRel;
                        shallowest |= relIsInCur;
                    } else if (!shallowest && relIsInCur) {
                        relPath = curRel;
                        shallowest = true;
                    }
                }
            }
        }
        return relPath;
    }

    // return my value() to human readers...
    public String toString() {
        return val;
    }

    public static void main(String[] args) {
        boolean shallowest = false;
        int cur = 0;
        if (args[cur].equals("-down")) {
            cur++;
            shallowest = true;
        }
        FileDirectories fd = new FileDirectories(args[cur++]);
        System.out.println(fd.relativePath(new File(args[cur++]), shallowest));
    }
}
