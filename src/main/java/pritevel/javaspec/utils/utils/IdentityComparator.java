/*
 * Orders objects by System.identityHashCode. sortObjects returns arrays shorter than two unchanged
 * and orders a pair with orderPair. It sorts longer arrays with a MergeSorter driven by the shared
 * INSTANCE.
 */
package pritevel.javaspec.utils.utils;

import pritevel.javaspec.utils.sort.ObjectComparator;
import pritevel.javaspec.utils.sort.MergeSorter;

/**
 * Compares objects by their identity hashcodes
 */
public class IdentityComparator implements ObjectComparator
{
  public static Object[] orderPair(Object a, Object b)
  {
    Object[] ret = new Object[2];

    Object min = a;
    Object max = b;

    if (System.identityHashCode(min) > System.identityHashCode(max))
    {
      min = b;
      max = a;
    }

    ret[0] = min;
    ret[1] = max;

    return ret;
  }

  public static Object[] sortObjects(Object[] objs)
  {
    // Return trivial case
    if (objs.length < 2)
      return objs;
    else if (objs.length == 2)
      return orderPair(objs[0], objs[1]);
    else
    {
      return new MergeSorter(INSTANCE).sort(objs);
    }
  }

  public int order(final Object a, final Object b)
  {
    // The same reference compares equal without hashing.
    if (a == b)
      return 0;
    else
      return System.identityHashCode(a) - System.identityHashCode(b);
  }

  public static IdentityComparator INSTANCE = new IdentityComparator();
}
