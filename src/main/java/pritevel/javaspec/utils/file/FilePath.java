/*
 * Wraps a path string and runs file operations on it through a shared, replaceable FileSystem, so
 * the same calls work against the local disk or another implementation. The static fileSystem and
 * separator fields are process-wide state: setFileSystem swaps them together, and existing
 * FilePath objects read them on each later call. Path arithmetic (getName, getParent, isAbsolute,
 * getCanonicalPath) works on the string alone using those separators, while query and IO methods
 * forward the path to the file system. expandPattern combines both to resolve wildcard and ".."
 * segments one element at a time.
 */
package pritevel.javaspec.utils.file;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import pritevel.javaspec.utils.filter.WildcardFilter;
import pritevel.javaspec.utils.io.TextFiles;
import pritevel.javaspec.utils.io.StringInputStream;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.VectorUtils;

/**
 * A filename utility class, wrapping filenames as objects
 * and providing certain extended operations and formats.
 */
public class FilePath {
    //------------------------------------------------------------------
    // Constants.
    //------------------------------------------------------------------

    protected static FileSystem fileSystem = DefaultFileSystem.instance;

    /**
     * These start as the local platform values; setFileSystem overwrites all four from the chosen
     * file system's own properties.
     */
    public static String separator = File.separator;
    public static char   separatorChar = File.separatorChar;
    public static String pathSeparator = File.pathSeparator;
    public static char   pathSeparatorChar = File.pathSeparatorChar;

    //------------------------------------------------------------------
    // Instance fields.
    //------------------------------------------------------------------

    protected String path;
    /**
     * Filled by the first successful getCanonicalPath call and reused from then on, even if the
     * file system or user.dir changes afterwards.
     */
    protected String canonicalCache;

    //------------------------------------------------------------------
    // Functions.
    //------------------------------------------------------------------

    public static void setFileSystem (FileSystem system) {
        // Passing null restores the default implementation.
        fileSystem = system;
        if (fileSystem == null) {
            fileSystem = DefaultFileSystem.instance;
        }
        // Separators are re-read from the chosen file system so splitting and joining match it;
        // each property must be a non-empty string or charAt(0) throws.
        separator = fileSystem.getSystemProperty("file.separator");
        pathSeparator = fileSystem.getSystemProperty("path.separator");
        separatorChar = separator.charAt(0);
        pathSeparatorChar = pathSeparator.charAt(0);
    }

    //------------------------------------------------------------------
    // Instance methods.
    //------------------------------------------------------------------

    // Constructors.

    public FilePath (File file) {
        this(file.getPath());
    }

    public FilePath (String filename) {
        // Rejecting null here keeps path non-null for every method below.
        if (filename == null) {
            throw new NullPointerException();
        }
        path = filename;
    }

    public FilePath (FilePath dir, String name) {
        this(dir == null ? null : dir.getPath(), name);
    }

    /**
     * Joins dir and name with one separator added only when dir lacks a trailing one: with '/'
     * both ("a/", "b") and ("a", "b") give "a/b", and a null dir yields name alone. A leading
     * separator on name is kept, so ("a/", "/b") gives "a//b".
     */
    public FilePath (String dir_path, String name) {
        if (name == null) {
            throw new NullPointerException();
        }
        if (dir_path != null) {
            if (dir_path.endsWith(separator)) {
                path = dir_path + name;
            }
            else {
                path = dir_path + separator + name;
            }
        }
        else {
            path = name;
        }
    }

    // Path utilities.

    public String getName () {
        // Takes everything after the last separator: "a/b/c.txt" gives "c.txt", and a path ending
        // in a separator gives an empty name.
        int i = path.lastIndexOf(separatorChar);
        if (i < 0) {
            return path;
        }
        return path.substring(i+1);
    }

    public String getPath () {
        return path;
    }

    public String toString () {
        // Return a string representation of this pathname.
        return path;
    }

    public File toFile () {
        return new File(path);
    }

    public boolean isAbsolute () {
        if (path.startsWith(separator)) {
            return true;
        }

        // A path starting with a drive letter followed by ":\"
        // is also treated as absolute.

        if (path.length() > 2) {
            // The drive check uses a literal backslash whatever the current separator is, so
            // "C:/x" is not absolute here.
            if (path.charAt(1) == ':' && path.charAt(2) == '\\') {
                char c = path.charAt(0);
                if (c >= 'A' && c <= 'Z') {
                    return true;
                }
                if (c >= 'a' && c <= 'z') {
                    return true;
                }
            }
        }
        return false;
    }

    public String getParent () {
        // Return the parent path of the filename. If the file is
        // absolute, we return a path ending with the file separator,
        // except when the path is the root.

        int i = path.lastIndexOf(separatorChar);
        if (i < 0) {
            return null;
        }
        // Only the root separator of an absolute path is kept in the result: with '/' "/usr" gives
        // "/", while "/" alone has no parent and gives null.
        if (isAbsolute() && path.indexOf(separatorChar) == i) {
            if (i < path.length()-1) {
                return path.substring(0, i+1);
            }
            else {
                return null;
            }
        }
        // For "/usr/lib" this gives "/usr"; a trailing separator counts as the last split point,
        // so "a/b/" gives "a/b".
        return path.substring(0, i);
    }

    // File operations.

    public boolean exists () {
        return fileSystem.exists(path);
    }

    public boolean canWrite () {
        return fileSystem.canWrite(path);
    }

    public boolean canRead () {
        return fileSystem.canRead(path);
    }

    public boolean isFile () {
        return fileSystem.isFile(path);
    }

    public boolean isDirectory () {
        return fileSystem.isDirectory(path);
    }

    public long lastModified () {
        return fileSystem.lastModified(path);
    }

    public long length () {
        return fileSystem.length(path);
    }

    public boolean mkdir () {
        return fileSystem.mkdir(path);
    }

    public boolean mkdirs () {
        return fileSystem.mkdirs(path);
    }

    public boolean delete () {
        return fileSystem.delete(path);
    }

    public String[] list () {
        return fileSystem.list(path);
    }

    public boolean renameTo (FilePath newName) {
        return fileSystem.renameTo(path, newName.path);
    }

    public String[] list (FilenameFilter filter) {
        // Names come from list() and are passed to the filter with this path as the directory; a
        // null filter returns the unfiltered list and a failed listing returns null.
        String[] files = list();
        if (filter == null) {
            return files;
        }
        if (files == null) {
            return null;
        }
        Vector v = new Vector();
        File dir = new File(path);
        for (int i = 0; i < files.length; i++) {
            if (filter == null || filter.accept(dir, files[i])) {
                v.addElement(files[i]);
            }
        }
        return StringUtils.toArray(v);
    }

    public int hashCode () {
        try {
            // Hashes the canonical form so that paths equals treats as the same file hash alike;
            // when canonicalization fails the raw string is used, matching equals, which then only
            // accepts identical strings.
            return getCanonicalPath().hashCode() ^ 1234321;
        }
        catch (IOException e) {
            return path.hashCode() ^ 1234321;
        }
    }

    public boolean equals (Object obj) {
        if (obj != null && obj instanceof FilePath) {
            FilePath path2 = (FilePath) obj;
            if (path.equals(path2.path)) {
                return true;
            }

            // Otherwise compare the canonicalized versions of the path,
            // so that differences in format such as repeated separators,
            // "." or ".." are ignored.

            try {
                String s1 = getCanonicalPath();
                String s2 = path2.getCanonicalPath();
                return s1.equals(s2);
            }
            catch (IOException ioe){ }
        }
        // Null, non-FilePath objects and paths whose canonical form cannot be built (an unmatched
        // "..") are unequal unless the raw strings matched above.
        return false;
    }

    public String getAbsolutePath() {
        if (isAbsolute()) {
            return path;
        }
        // A relative path is joined onto the file system's user.dir with one separator, leaving
        // "." and ".." in place for getCanonicalPath to resolve.
        return fileSystem.getSystemProperty("user.dir") + separator + path;
    }

    public String getCanonicalPath() throws IOException {
        // Massage the path to reflect something that looks
        // more like the "canonical" format, with ".." and "."
        // symbols eliminated, and also the current working
        // directory.

        if (canonicalCache != null) {
            return canonicalCache;
        }

        // Starting from the absolute form lets ".." climb into the working directory's own
        // segments.
        String s = getAbsolutePath();

        // Empty elements are dropped below, so the leading separator is recorded here and restored
        // when the kept elements are joined.
        boolean prepend_separator = s.startsWith(separator);

        String[] elements = StringUtils.split(s, separatorChar, false);
        boolean[] keep = new boolean[elements.length];
        for (int i = 0; i < keep.length; i++) {
            keep[i] = true;
        }

        for (int i = 0; i < elements.length; i++) {
            if (keep[i]) {
                String value = elements[i];
                if (value.equals("")) {
                    keep[i] = false;
                }
                else if (value.equals(".")) {
                    keep[i] = false;
                }
                else if (value.equals("..")) {
                    // ".." removes itself and the nearest earlier element still kept; with none
                    // left it would climb above the root and is rejected. Example: "/a/./b/../c"
                    // drops the empty, ".", "b" and ".." elements, keeps a and c, and yields
                    // "/a/c".
                    keep[i] = false;
                    boolean found = false;
                    for (int j = i - 1; j >= 0 && ! found; j--) {
                        if (keep[j]) {
                            keep[j] = false;
                            found = true;
                        }
                    }
                    if (! found) {
                        throw new IOException("Malformed filename: " + this);
                    }
                }
            }
        }

        s = "";
        String sep = separator;
        boolean prepend = prepend_separator;

        for (int i = 0; i < elements.length; i++) {
            if (keep[i]) {
                s = s + (prepend ? sep : "") + elements[i];
                prepend = true;
            }
        }
        // When everything cancels out, as in "/a/..", the result is the bare separator.
        if (s.equals("")) {
            s = sep;
        }
        // Only a successful result is cached; a failed call throws before this and is retried next
        // time.
        canonicalCache = s;
        return s;
    }

    // IO operations.

    public String readContent () throws IOException {
        // The file system reports failure with null, which becomes an IOException so callers never
        // receive null content.
        String s = fileSystem.readFile(path);
        if (s == null) {
            throw new IOException("read failed for " + path);
        }
        return s;
    }

    public InputStream getInputStream () throws IOException {
        // The whole content is read up front and the stream is built from the resulting string.
        return new StringInputStream(readContent());
    }

    public void writeContent (String s) throws IOException {
        if (! fileSystem.writeFile(path, s)) {
            throw new IOException("write failed for " + path);
        }
    }

    public void writeText (String s) throws IOException {
        // Line separators are normalized by TextFiles first; writeContent itself writes the text
        // as given.
        writeContent(TextFiles.normalizeLineSeparators(s));
    }

    //------------------------------------------------------------------
    // Static methods.
    //------------------------------------------------------------------

    //- file globbing ---------------------------------------------------

    public static FilePath[] expandPattern (String pattern) {
        // This method expands a file name with optional wildcard characters.
        // It has more functionality than FilenameFilter because an absolute
        // path may be passed, and the pattern may also specify a path using
        // the ".." symbol.


        FilePath[] paths;
        FilePath path = new FilePath(pattern);
        boolean absolute = path.isAbsolute();

        // Relative patterns are resolved starting from the file system's working directory.
        FilePath cwd = new FilePath(fileSystem.getSystemProperty("user.dir"));

        if (absolute) {
            int i = pattern.indexOf(separator);
            i ++;
            cwd = new FilePath(pattern.substring(0, i));
            pattern = pattern.substring(i);
        }

        String[] elements = StringUtils.split(pattern, separatorChar, false);

        paths = new FilePath[] {cwd};


        for (int i = 0; i < elements.length; i++) {
            String elem = elements[i];
            // Empty elements from doubled or trailing separators are skipped and leave the current
            // set unchanged.
            if (elem.length() > 0) {

                WildcardFilter filter = null;
                // Only '*' makes an element a wildcard; any other element is matched literally.
                if (elem.indexOf('*') >= 0) {
                    filter = new WildcardFilter(elem);
                }

                // this vector keeps a list of matches for the current element.
                Vector v = new Vector();

                for (int j = 0; j < paths.length; j++) {
                    FilePath p = paths[j];

                    // ".." replaces each current path by its parent and drops paths that have
                    // none; two paths with the same parent both add it.
                    if (elem.equals("..")) {
                        String parent = p.getParent();
                        if (parent != null) {
                            v.addElement(new FilePath(parent));
                        }
                    }
                    else if (filter != null) {
                        // A wildcard lists each current path and keeps the names the filter
                        // selects; a path that cannot be listed (null) adds nothing.
                        String[] names = p.list();
                        if (names != null) {
                            names = StringUtils.toArray(VectorUtils.select(names, filter));
                            for (int k = 0; k < names.length; k++) {
                                v.addElement(new FilePath(p, names[k]));
                            }
                        }
                    }
                    else {
                        // A literal element survives only if the joined path exists.
                        p = new FilePath(p, elem);
                        if (p.exists()) {
                            // Keep adding this value to the vector.
                            v.addElement(p);
                        }
                    }
                }

                // If nothing matched for any of the current paths,
                // we can just return an empty array now.

                if (v.isEmpty()) {
                    // Once an element matches nothing for every current path, the whole pattern
                    // has no matches, so the remaining elements are not examined.
                    return new FilePath[0];
                }
                else {
                    // The matches become the current paths for the next element.
                    paths = new FilePath[v.size()];
                    v.copyInto(paths);
                }
            }
        }
        // A pattern with no non-empty elements returns just the starting directory.
        return paths;
    }

}
