/*
 * Walks a Hashtable's keys, looks up each key's value and wraps the pair: String-to-String pairs
 * become JavaProperty objects, and every other pair becomes a CacheKey.
 */
package pritevel.javaspec.utils.utils;

import java.util.Enumeration;
import java.util.Hashtable;

import pritevel.javaspec.utils.regex.JavaProperty;
import pritevel.javaspec.utils.regex.CacheKey;

/**
 * Enumerates the entries of a Hashtable as key/value pair objects.
 *
 */
class EntryEnumeration implements Enumeration
{
    protected Hashtable table;
    protected Enumeration keys;

    public EntryEnumeration(Hashtable table)
    {
        this.table = table;
        this.keys = table.keys();
    }

    public boolean hasMoreElements()
    {
        return keys.hasMoreElements();
    }

    public synchronized Object nextElement()
    {
        Object k = keys.nextElement();
        // The value is read from the table at each call, not when the enumeration is created.
        Object v = table.get(k);
        if (k instanceof String && v instanceof String)
            return new JavaProperty((String)k,(String)v);
        return new CacheKey(k,v);
    }
}
