/*
 * Holds a directory listing as two parallel arrays, names and CachedFileAttributes, filled from a
 * File, from a FileSystem listing, or from flat name/attribute-string pairs. To sort, it zips the
 * arrays into CacheKey pairs, merge-sorts them, and reload splits them back, so names and
 * attributes stay aligned. toPairArray produces the flat form that the pairs constructor reads.
 * When the listing is null, sorting does nothing and toPairArray returns null.
 */
package pritevel.javaspec.utils.file;

import java.io.File;

import pritevel.javaspec.utils.regex.CacheKey;
import pritevel.javaspec.utils.sort.NumberComparator;
import pritevel.javaspec.utils.sort.IndexedComparator;
import pritevel.javaspec.utils.sort.PairComparator;
import pritevel.javaspec.utils.sort.StringComparator;
import pritevel.javaspec.utils.sort.MergeSorter;
import pritevel.javaspec.utils.utils.ArrayUtils;

public class FileTable {

    public FileTable(FileSystem fs, String path) {
        this(fs.listEntries(path));
    }

    public FileTable(File path) {
        // File.list returns null when the path is not a directory or cannot be read; both arrays
        // then stay null.
        files = path.list();
        if (files == null)
            return;
        // else...
        attributes = new CachedFileAttributes[files.length];
        for (int i = 0; i < files.length; i++)
            attributes[i] =
                new CachedFileAttributes(new File(path,files[i]));
    }

    public FileTable(String[] pairs) {
        if (pairs == null)
            return;
        // else...
        int length = pairs.length / 2;
        files = new String[length];
        attributes = new CachedFileAttributes[length];
        for (int i = 0; i < length; i++) {
            files[i] = pairs[i*2];
            attributes[i] = new CachedFileAttributes(pairs[i*2+1]);
        }
    }

    /**
     * Returns the internal array itself. A later sort or reload assigns new arrays, so an array
     * already returned keeps its old order.
     */
    public synchronized String[] getFiles() {
        return files;
    }

    public synchronized CachedFileAttributes[] getAttributes() {
        return attributes;
    }

    public boolean isNull() {
        if (files != null)
            return false;
        else
            return true;
    }

    public synchronized void sortByName() {
        if (files == null)
            return;
        // else...
        CacheKey[] pairs = getEntries();
        MergeSorter mergeSorter = new MergeSorter(
            new PairComparator(new StringComparator(),true)
        );
        // reload swaps both arrays at once, which keeps names paired with their attributes.
        pairs = (CacheKey[])mergeSorter.sort(pairs);
        reload(pairs);
    }

    public synchronized void sortByDate() {
        if (files == null)
            return;
        // else...
        CacheKey[] pairs = getEntries();
        MergeSorter mergeSorter = new MergeSorter(
            new PairComparator(
                new IndexedComparator(
                    4, 
                    new NumberComparator(false)),
                false
            )
        );
        pairs = (CacheKey[])mergeSorter.sort(pairs);
        reload(pairs);
    }

    public synchronized CacheKey[] getEntries() {
        // Pairs are formed by position, which relies on both arrays having the same length, as
        // every constructor and reload ensure.
        return ArrayUtils.zipPairs(files,attributes);
    }

    public synchronized void reload(CacheKey[] entries) {
        int j = entries.length;
        files = new String[j];
        attributes = new CachedFileAttributes[j];
        for (int i=0; i < j; i++) {
            files[i] = (String)entries[i].getFirst();
            attributes[i] = (CachedFileAttributes)entries[i].getSecond();
        }
    }

    public synchronized String[] toPairArray() {
        if (files == null)
            return null;
        // else...
        String[] pairs = new String[files.length * 2];
        for (int i=0; i < files.length; i++) {
            pairs[i*2] = files[i];
            // Writes the attribute string that the pairs constructor hands back to
            // CachedFileAttributes.
            pairs[i*2+1] = attributes[i].toString();
        }
        return pairs;
    }

    public static void main(String args[]) throws Throwable {
        // args[0] is always read, so running with no arguments throws. For "-t dir" the path comes
        // from args[1]; for "dir" alone it is args[0].
        boolean sortByDate = args[0].equals("-t");
        boolean sortByName = args[0].equals("-n");
        int offset = (sortByDate || sortByName) ? 1 : 0;
        FileTable fileTable = new FileTable(new java.io.File(args[offset]));
        if (sortByDate)
            fileTable.sortByDate();
        else if (sortByName)
            fileTable.sortByName();
        String[] files = fileTable.toPairArray();
        if (files == null)
            System.err.println("null");
        else
            for (int i=0; i<files.length; i++)
                System.err.println(files[i]);
    }

    protected String[] files;
    protected CachedFileAttributes[] attributes;

}
