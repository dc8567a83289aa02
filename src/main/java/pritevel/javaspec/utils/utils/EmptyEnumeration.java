/*
 * An Enumeration that never yields an element; the single EMPTY instance holds no state, so it can
 * be shared wherever an empty Enumeration is returned.
 */
package pritevel.javaspec.utils.utils;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration without any elements.
 */
public class EmptyEnumeration implements Enumeration
{
    public static final EmptyEnumeration EMPTY = new EmptyEnumeration();

    public boolean hasMoreElements()
    {
        return false;
    }

    public Object nextElement() throws NoSuchElementException
    {
        throw new NoSuchElementException();
    }
}
