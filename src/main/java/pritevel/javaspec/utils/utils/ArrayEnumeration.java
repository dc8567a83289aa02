/*
 * Walks an Object array front to back through the Enumeration interface, with a cursor that only
 * moves forward, so each instance can be consumed once.
 */
package pritevel.javaspec.utils.utils;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/** Wraps an Object array as an Enumeration
*/
public class
    ArrayEnumeration implements Enumeration {

Object[]
    elements ;

/**
 * Starts at zero; every element before this index has already been returned.
 */
int     index ;

public				// constructor
ArrayEnumeration ( Object[] wrapped )
{ elements = wrapped ; }

public boolean
hasMoreElements()
{ return index < elements.length ? true : false ; }
                                                                                
public Object
nextElement()
    throws NoSuchElementException
{
if ( index >= elements.length )
    throw new NoSuchElementException() ;

Object
    object = elements[index] ;
++index ;
return object ;
}
}
