/*
 * Static helpers that copy, search and snapshot Hashtable contents. Most of them lock the table
 * they walk, so other synchronized users of it cannot change it mid-walk. toEntries and
 * toPropertyEntries copy whatever keyEnumeration yields into a typed array, so the elements must
 * be CacheKey or JavaProperty instances, or the copy throws ArrayStoreException.
 */
package pritevel.javaspec.utils.utils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import pritevel.javaspec.utils.regex.CacheKey;
import pritevel.javaspec.utils.regex.JavaProperty;

public class HashtableUtils {

    /** Copy the contents of h1 into h2, replacing existing keys only if overwrite is set. */
    static public void copyInto(Hashtable h1, Hashtable h2, boolean overwrite) {
        synchronized (h1) {
            for (Enumeration e = h1.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                // Without overwrite, a key already in h2 keeps its value, and h1's entry is
                // skipped.
                if (!overwrite && h2.containsKey(key)) {
                    continue;
                }
                h2.put(key, h1.get(key));
            }
        }
    }

    /** Like copyInto, but with keys and values swapped. */
    static public void copyIntoReversed(Hashtable h1, Hashtable h2,
            boolean overwrite) {
        synchronized (h1) {
            for (Enumeration e = h1.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                Object value = h1.get(key);
                // Values become keys here. If h1 maps two keys to one value, only one of them
                // survives in h2, chosen by enumeration order.
                if (!overwrite && h2.containsKey(value)) {
                    continue;
                }
                h2.put(value, key);
            }
        }
    }

    /** Return an enumeration over the entries of the table. */
    public static Enumeration keyEnumeration(Hashtable table) {
        return new EntryEnumeration(table);
    }

    public static Object[] keysWithValue(Hashtable table, Object value) {
        Vector keys = new Vector();
        synchronized (table) {
            for (Enumeration e = table.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                // equals is called on each stored value, so a null value argument matches nothing.
                if ((table.get(key)).equals(value)) keys.addElement(key);
            }
        }
        return VectorUtils.toArray(keys);
    }

    /**
     * Return the entries in the hash as an array of CacheKey objects.
     */
    public static CacheKey[] toEntries(Hashtable table) {
        synchronized (table) {
            // The whole snapshot is taken under the table's lock, so the array's size and contents
            // agree.
            Vector keys = VectorUtils.toVector(keyEnumeration(table));
            CacheKey[] entries = new CacheKey[keys.size()];
            keys.copyInto(entries);
            return entries;
        }
    }

    public static JavaProperty[] toPropertyEntries(Properties table) {
        synchronized (table) {
            Vector keys = VectorUtils.toVector(keyEnumeration(table));
            JavaProperty[] entries = new JavaProperty[keys.size()];
            keys.copyInto(entries);
            return entries;
        }
    }

}
