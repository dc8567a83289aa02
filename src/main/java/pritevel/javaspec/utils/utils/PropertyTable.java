/*
 * A key/value store that creates its Hashtable only when the first non-null value is set, so a
 * table that stays empty allocates nothing. Null keys are ignored by both setProperty and
 * getProperty.
 */
package pritevel.javaspec.utils.utils;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A table that provides lazy initialization for a Hashtable.
 *
 */
public class PropertyTable
{
    protected Hashtable table;

    protected static final int INITIAL_CAPACITY = 7;

    public PropertyTable()
    {
    }

    public PropertyTable(Hashtable table)
    {
        this.table = table;
    }

    public void setProperty(Object key, Object value)
    {
        if (key!=null)
        {
            // Setting a null value removes the key instead of storing it, since Hashtable rejects
            // null values.
            if (value!=null)
            {
                if (table==null)
                    table = new Hashtable(INITIAL_CAPACITY);

                table.put(key, value);
            }
            else
            {
                if (table!=null)
                    table.remove(key);
            }
        }
    }

    public Object getProperty(Object key)
    {
        if (key!=null && table!=null)
            return table.get(key);
        else
            return null;
    }

    public Enumeration propertyNames()
    {
        // Before any value is stored, it returns the shared empty enumeration rather than
        // allocating a table.
        if (table!=null)
            return table.keys();
        else
            return pritevel.javaspec.utils.utils.EmptyEnumeration.EMPTY;
    }
}
