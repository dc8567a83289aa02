package pritevel.javaspec.utils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import pritevel.javaspec.utils.file.FileSystemHolder;
import pritevel.javaspec.utils.file.FilePath;
import pritevel.javaspec.utils.utils.StringUtils;

public class FileUtils {

  /**
   * True if both files have the same canonical form.
   */

  public static boolean isSameFile(
    File file1, 
    File file2) 
    throws IOException {
    // Both sides are canonicalized, so "/a/./b" and "/a/b" compare equal.
    File file1Canonical = canonicalize(file1);
    File file2Canonical = canonicalize(file2);
    return (file1Canonical.equals(file2Canonical));
    }


  /**
   * Copy an input file to an output file. Will throw an IOException 
   * if the output file exists.
   */

  public static void copy(
    File from, 
    File to) 
    throws IOException {
    if (to.exists()) {
      throw new IOException(to + " already exists.");
      }
    FileInputStream inputStream = new FileInputStream(from);
    try {
      FileOutputStream outputStream = new FileOutputStream(to);
      try {
        StreamConcat.pipeAll(new InputStream[]{inputStream}, outputStream);
        }
      finally {
        outputStream.close();
        }
      }
    finally {
      inputStream.close();
      }
    }

  /**
   * The input stream is closed, but the returned output stream is left open and the caller must
   * close it. size must be at least 1 for read to make progress.
   */
  public static FileOutputStream copyFileBuffered(
    File fromFile, 
    File toFile, 
    boolean overWrite, 
    int size) 
    throws IOException {
    if (!overWrite && toFile.exists()) {
      throw new IOException(toFile + " already exists.");
      }
    FileInputStream is = new FileInputStream(fromFile);
    FileOutputStream os = null;
    try {
      os = new FileOutputStream(toFile);
      byte[] buffer = new byte[size];
      int count = is.read(buffer);
      while (count != -1) { 
        os.write(buffer, 0, count);
        count = is.read(buffer);
        }
      }
    catch (IOException ex) {
      if (os != null) {
        try {
          os.close();
          }
        catch (IOException ignored) {
          }
        }
      throw ex;
      }
    finally {
      is.close();
      }
    return os;
    }

  /**
   * Closes the input stream only; os stays open and unflushed.
   */
  public static void copyStreamBuffered(
    InputStream is, 
    OutputStream os, 
    int size) 
    throws IOException {
    byte[] buffer = new byte[size];
    int count = is.read(buffer);
    while (count != -1) { 
      os.write(buffer, 0, count);
      count = is.read(buffer);
      }
    is.close();
    }

  public static String relativePath(
    File parent, 
    File file) {
    return relativePath(parent, file, File.separator);
    }

  /**
   * Walks the parent's ancestors upward, adding one "../" for each level that is not also an
   * ancestor of file. For parent /a/b/c and file /a/b/d/e, /a/b/c misses and /a/b matches, giving
   * "../d/e". Returns "." when the two are the same, and null on any exception or when there is no
   * common ancestor.
   */
  public static String relativePath(
    File parent, 
    File file, 
    String separator) {
    try {
      file = canonicalize(file);

      File[] fileAncestors = ancestors(file);

      File[] parentAncestors = ancestors(canonicalize(parent));

      // O(n^2) search for the closest common ancestor

      String path = "";

      for (int i = 0; i < parentAncestors.length; i++) {
        File parentAncestor = parentAncestors[i];

        for (int j = 0; j < fileAncestors.length; j++) {
          if (fileAncestors[j].equals(parentAncestor)) {
            // tail() yields the path below the common ancestor; its separators are rewritten to
            // the requested one.
            path += StringUtils.replace(tail(fileAncestors[j], file), File.separator, separator);
            if (path.equals("")) {
              return ".";
              }
            else {
              return path;
              }
            }

          }

        path += ".." + separator;
        }

      return null;
      }
    catch (Exception ex) {
      return null;
      }
    }

  public static File resolvePath(
    File parent, 
    String path) {
		return resolvePath(parent, path, File.separator);
		}

  public static File resolvePath(
    File parent, 
    String path, 
    String separator) {
    
    // convert the given separator to the file system's one

    path = StringUtils.replace(path, separator, File.separator);

    // An empty path or "." returns parent itself rather than new File(parent, ".").
    if (path.equals("") || path.equals(".")) {
      return parent;
      }
    else {
      return new File(parent, path);
      }
    }

  public static String normalizeSeparators(
    String path) {
    // this will only work for file systems which
    // use slash or backslash for separators

 		path = StringUtils.replace(path, "/", File.separator);
    path = StringUtils.replace(path, "\\", File.separator);
    return path;
    }

  /**
   * Return the parent of a file, or null if the file is the
   * root of a file system.
   */

  public static File parent(
    File file) 
    throws IOException {
    // return immediately if file is root

    file = canonicalize(file);

    String path = file.getPath();

    // A path with no separator, or whose only separator is the last character (such as "/"), is
    // treated as a root.
    if (path.indexOf(File.separatorChar) == -1 ||
        path.indexOf(File.separatorChar) == (path.length() - 1)) {
      return null;
      }

    // try to get parent quickly, as name suggests

    String parentName;
    // When getParent() gives an answer it is used as is, without canonicalizing.
    if ((parentName = file.getParent()) != null) {
      return new File(parentName);
      }

    // give it the slow try

    try {
			// Fallback: resolve ".." and treat a path that is its own parent as a root.
			File parent = canonicalize(new File(file, ".."));
      if (parent.equals(file)) {
				return null;
				}
			else {
				return parent;
				}
    	}
		catch (IOException ex) {
			return null;
			}
      }

  /**
   * Return an array of files representing the parents of
   * the given file.
   *
   * File[] ancestors = FileUtils.ancestors(file)
   *
   * returns { file, directoryOfFile, ... , root }
   */

  public static File[] ancestors(
    File file) 
    throws IOException {
    // A null file gives an empty array, not null.
    if (file == null) {
      return new File[0];
      }
    // The order is file first and root last; relativePath relies on this to find the closest
    // common ancestor.
    Vector v = new Vector();
    while (file != null) {
      v.addElement(file);
      file = parent(file);
      }

    File[] a = new File[v.size()];
    v.copyInto(a);
    return a;
    }

  /**
   * Convert a file name into its canonical absolute form.
   */

  public static File canonicalize(
    File file) 
    throws IOException {

    // a real file system handler

    if (FileSystemHolder.isInstalled()) {
      // An installed file system handler takes over canonicalization completely.
      return new File(new FilePath(file).getCanonicalPath());
      }


    // our own, not-very-good, faking-it FS handler

    String path = file.getAbsolutePath();
    // The leading separator is written back only for absolute paths.
    boolean absolute = path.startsWith(File.separator);
    String[] names = StringUtils.split(path, File.separatorChar, false);

    // mark the names to keep:
    // empty names and "." are dropped,
    // ".." is dropped together with the closest kept name before it

    boolean[] keep = new boolean[names.length];

    // Every name starts out kept; the loop below only ever clears marks.
    for (int i = 0; i < keep.length; i++) {
      keep[i] = true;
      }

    // mark ignored ones

    for (int i = 0; i < names.length; i++) {
      if (keep[i] == false) {
        continue;
        }

      String name = names[i];

      if (name.equals("")) {
        // /// -> /
        // a//b -> a/b
        keep[i] = false;
        }
      else if (name.equals(".")) {
        // a/./b -> a/b
        keep[i] = false;
        }
      else if (name.equals("..")) {
        // .. -> error
        // a/b/.. -> a
        // a/../b -> b

        // ignore this name
        keep[i] = false;

        // ignore closest non-ignored name going backwards
        boolean success = false;
        // Example: "/a/b/../c" splits into "", "a", "b", "..", "c". The "" is dropped, and ".."
        // drops itself and "b", giving "/a/c".
        for (int j = i - 1; j >= 0; j--) {
          if (keep[j]) {
            keep[j] = false;
            success = true;
            break;
            }
          }
        // A ".." with nothing left to cancel, as in "/..", throws instead of staying at the root.
        if (!success) {
          throw new IOException("Malformed filename: " + file);
          }
        }
      }

    // assemble the result by appending the non-ignored names

    String separator = File.separator;

    String newPath = "";
    // Names after the first always get a separator; the first gets one only when the path is
    // absolute.
    boolean needSeparator = absolute;

    for (int i = 0; i < names.length; i++) {
      if (!keep[i]) {
        continue;
        }
      newPath += (needSeparator ? separator : "") + names[i];
      needSeparator = true;
      }

    // If every name was dropped, as in "/a/..", the result is the root separator.
    if (newPath.equals("")) {
      newPath = separator;
      }

    return new File(newPath);
    }

  /**
   * Returns file's path with parent's path and one leading separator removed: tail(/a, /a/b/c) is
   * "b/c", and equal paths give "". Returns null when parent's path is not a string prefix.
   */
  private static String tail(
    File parent, 
    File file) {
    String parentPath = parent.getPath();
    String filePath = file.getPath();

    if (!filePath.startsWith(parentPath)) {
      return null;
      }

    String relativePath = filePath.substring(parentPath.length());

    // A parent ending in a separator, such as "/", leaves no leading separator here.
    if (relativePath.startsWith(File.separator)) {
      relativePath = relativePath.substring(File.separator.length());
      }

    return relativePath;
    }

  /**
   * Test the ancestors() and relativePath() methods.
   *
   * Usage: FileUtils parent file
   */

  public static void main(
    String[] args) 
    throws IOException {

    // parent - the parent to find file relative to
    // file - file to find relative to parent

    File parent = new File(args[0]);

    // Expects two arguments: the parent, then the file.
    File file = new File(args[1]);

    File[] parents = ancestors(parent);
    for (int i = 0; i < parents.length; i++) {
      System.out.println(parents[i]);
      }

    File[] parents2 = ancestors(file);
    for (int i = 0; i < parents2.length; i++) {
      System.out.println(parents2[i]);
      }

    System.out.println(relativePath(parent, file, "/"));
    }
  }
