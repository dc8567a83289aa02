package pritevel.javaspec.utils.reflect;

import java.lang.reflect.Array;

/**
 * utilities for rummaging around in primitive arrays
 */

public class ArrayUtil {
  public static Object concat(Object array1,Object array2){
    // The result takes array1's component type; array2's elements must fit it, or arraycopy
    // throws.
    Class componentType=array1.getClass().getComponentType();
    int lenfirstArray=Array.getLength(array1);
    int lenlastArray=Array.getLength(array2);
    Object bigArray=Array.newInstance(componentType,lenfirstArray+lenlastArray);
    System.arraycopy(array1,0,bigArray,0,lenfirstArray);
    System.arraycopy(array2,0,bigArray,lenfirstArray,lenlastArray);
    return bigArray;
  }
  /**
   * Transforms a given array into a strongly typed array by naively examining only the first element.
   * Even the best algorithm for such transforms would be pretty fragile
   */
  public static Object[] toTypedArray(Object objectHavingMultipleProperties)
  {
    int length=Array.getLength(objectHavingMultipleProperties);
    if(length<1){return new Object[0];}
    Object value=Array.get(objectHavingMultipleProperties, 0);
    // Every element must be an instance of the first element's class, or the store throws
    // ArrayStoreException; a null first element throws NullPointerException.
    Object[] params=(Object[])Array.newInstance(value.getClass(), length);
    params[0]=value;
    for(int i=1;i<length;i++){params[i]=Array.get(objectHavingMultipleProperties, i);}
    return params;
  }
  /**
   * Transform a primitive Array to a Array of Object corresponding to the primitive Array
   */
  static public Object[] toObjectArray(Object primitiveArray)
  {
    int length=Array.getLength(primitiveArray);
    Object[] objectArray=new Object[length];
    // Array.get wraps primitives: an int[] {1,2} becomes Integer objects 1 and 2.
    for(int i=0;i<length;i++){objectArray[i]=Array.get(primitiveArray, i);}
    return objectArray;
  }
}
