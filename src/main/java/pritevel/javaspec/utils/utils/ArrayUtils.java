package pritevel.javaspec.utils.utils;

import java.util.Vector;

import pritevel.javaspec.utils.filter.UniqueFilter;
import pritevel.javaspec.utils.regex.CacheKey;
import pritevel.javaspec.utils.callbacks.ObjectFormatter;
import pritevel.javaspec.utils.callbacks.ObjectToString;
import pritevel.javaspec.utils.callbacks.ObjectConverter;
import pritevel.javaspec.utils.sort.ObjectComparator;
import pritevel.javaspec.utils.sort.PairComparator;
import pritevel.javaspec.utils.sort.MergeSorter;

public class
    ArrayUtils
{

public
static
String[] toStrings ( Object[] objects )
{
return toStrings ( objects, ObjectToString.INSTANCE ) ;
}

public
static
String[] toStrings ( Object[] objects, ObjectFormatter formatter ) {

String[]
    result = new String[ objects.length ] ;

for ( int i = 0 ; i < result.length ; ++i )
    result[i] = formatter.toString ( objects[i] ) ;

return result ;
}

/** Returns, as an array, the objects selected by a UniqueFilter.
*/
public
static
Object[] sortObjects ( Object[] objects )
{
// No sorting is done here; the result holds what UniqueFilter selects.
return VectorUtils.toArray (
    VectorUtils.select ( objects, new UniqueFilter() ) ) ;
}

public
static
Object[]
    mapArray ( ObjectConverter converter, Object[] objects ) {

Object[]
    results = new Object [ objects.length ] ;

for ( int i = 0 ; i < objects.length ; ++i )
    results [ i ] = converter.convert ( objects [ i ] ) ;

return results ;
}

public
static
Object[]
    mapInPlace ( ObjectConverter converter, Object[] objects ) {

// Overwrites the caller's array and returns that same array.
for ( int i = 0 ; i < objects.length ; ++i )
    objects [ i ] = converter.convert ( objects [ i ] ) ;

return objects ;
}

public
static
Vector mapNonNull ( ObjectConverter converter, Object[] objects ) {
Vector  vector = new Vector() ;

for ( int i = 0 ; i < objects.length ; ++i ) {
    Object  object = converter.convert ( objects[i] ) ;

    // Null results are dropped, so the vector can be shorter and indices need not line up with
    // objects.
    if ( object != null )
        vector.addElement ( object ) ;
    }

return vector ;
}

/** Return String in which elements of o are separated by commas,
    and all this is bounded by left-square-bracket and right-square-bracket.
*/
static
public
String
    join ( Object[] o )
{
return join ( o, "[", "]", "," ) ;
}

/** Return a String of the elements of an array (converted to String)
 * separated by the specified separator, and surrounded by the specified
 * pre- and postfixes.
*/
static
public
String
    join ( Object[] o, String prefix, String postfix, String separator )
{
String  s = prefix ;

// Null elements appear as "null". {1,2} gives "[1,2]", and an empty array gives "[]".
for ( int i = 0 ; i < o.length ; i++ )
    s = s + ( ( i > 0 ) ? separator : "" ) + o[i] ;

return s + postfix ;
}

/**  Return Object[] holding all but the first element of the given array.
*/
public
static
Object[] dropFirst ( Object[] a )
{
// a must have at least one element; length 0 gives NegativeArraySizeException.
Object[]
    result = new Object[ a.length - 1 ];

System.arraycopy ( a, 1, result, 0, result.length ) ;
return result ;
}

/**  Return elements of given array from first to last.
     The first is included, last is not.
*/
public
static
Object[] subArray ( Object[] a, int first, int last )
{
// When first is below last, both must lie within a. For example, (a, 1, 3) returns {a[1], a[2]}.
if ( first >= last )
    return new Object[ 0 ] ;

Object[]
    result = new Object [ last - first ] ;

System.arraycopy ( a, first, result, 0, result.length ) ;
return result ;
}

public
static
Object[] concat ( Object[] a1, Object[] a2 )
{
// The result is always an Object[], whatever the input arrays' element type.
Object[]
    result = new Object [ a1.length + a2.length ] ;

System.arraycopy ( a1, 0, result, 0,         a1.length ) ;
System.arraycopy ( a2, 0, result, a1.length, a2.length ) ;
return result ;
}

public
static
Object[]
    singleton ( Object o )
{
Object[]    result = new Object[1] ;
result[0] = o ;
return result ;
}

public
static
int find ( Object[] array, Object object )
{
// Compares identity, not equals(); returns -1 when the object is absent.
for ( int i = 0 ; i < array.length ; ++i )
    if ( object == array[i] )
        return i ;

return -1 ;
}

/** Returns a clone of an array (a clone of the array, not a copy of the
    contents).
*/
public
static
Object[] clone ( Object[] original )
{
// Elements are shared, not copied, and the result is an Object[] even for a String[] input.
Object[]
    ret = new Object[original.length] ;

System.arraycopy ( original, 0, ret, 0, original.length ) ;
return ret ;
}

public
static
CacheKey[]
    zipPairs ( Object[] first, Object[] second ) {
int length = first.length ;

// Each element must pair with exactly one partner.
if ( length != second.length )
    throw new IllegalArgumentException ( "lengths must be equal" ) ;

CacheKey[]
    result = new CacheKey [ length ] ;

for ( int i = 0 ; i < length ; ++i )
    result [ i ] = new CacheKey ( first [i], second [i] ) ;

return result ;
}

public
static
Object[]
    unzip ( CacheKey[] pairs, boolean extractFirst ) {

Object[]
    result = new Object [ pairs.length ] ;

unzip ( pairs, extractFirst, result ) ;
return result ;
}

public
static
void
    unzip ( CacheKey[] pairs, boolean extractFirst, Object[] result ) {

// Checked before any slot is written, so a mismatch leaves result unchanged.
if ( pairs.length != result.length )
    throw new IllegalArgumentException ( "lengths must be equal" ) ;

for ( int i = 0 ; i < pairs.length ; ++i )
    result[i] = extractFirst
        ? pairs[i].getFirst()
        : pairs[i].getSecond() ;
}

// SORTED COPY methods

/** Return a sorted copy of an array.
* Each array element s[i] maps to the key converter.convert(s[i]).
*/
public
static
Object[]
    sortedCopy ( Object[]           unsorted,
                 ObjectConverter    converter,
                 ObjectComparator   comparator )
{
// Each key is computed once per element, not once per comparison.
CacheKey[]
    pairs = zipPairs ( unsorted, mapArray ( converter, unsorted ) ) ;

CacheKey[]
    sortedPairs = (CacheKey[])
    ( new MergeSorter
       ( new PairComparator ( comparator, false ) ).sort ( pairs ) ) ;

// unzip overwrites every slot, so only this array's length matters here.
Object[]
    result = (Object[]) VectorUtils.copyArray ( unsorted ) ;
// Keeps the first half of each pair, the original object, now in key order.
unzip ( sortedPairs, true, result ) ;
return result ;
}

/** Return a sorted copy of an array.
* Each array element s[i] maps to the key converter.convert(s[i]).
* The pairs are ordered by a PairComparator built from comparator1
* and comparator2.
*/
public
static
Object[]
    sortedCopy ( Object[]            unsorted,
                 ObjectConverter     converter,
                 ObjectComparator    comparator1,
                 ObjectComparator    comparator2 )
{
// Same as the sortedCopy above, but the pairs are ordered using two comparators.
CacheKey[]
    pairs = zipPairs ( unsorted, mapArray ( converter, unsorted ) ) ;

CacheKey[]
    sortedPairs = (CacheKey[])
    ( new MergeSorter
        ( new PairComparator ( comparator1, false, comparator2 ) )
            .sort ( pairs ) ) ;

Object[]
    result = (Object[]) VectorUtils.copyArray ( unsorted ) ;
unzip ( sortedPairs, true, result ) ;
return result ;
}

}
