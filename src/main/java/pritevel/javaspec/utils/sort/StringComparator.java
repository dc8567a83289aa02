/*
 * Compares String objects, case-sensitively by default or through StringUtils.compareIgnoreCase,
 * and offers static helpers that merge-sort a String array with it.
 */
package pritevel.javaspec.utils.sort;

import pritevel.javaspec.utils.utils.StringUtils;

public class StringComparator implements ObjectComparator {
  protected boolean ignoreCase;
  public StringComparator(){this(false);}
  public StringComparator(boolean ignoreCase){this.ignoreCase=ignoreCase;}
  /**
   * Either argument not being a String, including null, raises IllegalArgumentException.
   */
  public int order(Object o1,Object o2) throws IllegalArgumentException {
    if(o1 instanceof String && o2 instanceof String){
      if(!ignoreCase){return ((String)o1).compareTo((String)o2);}
      return StringUtils.compareIgnoreCase((String)o1,(String)o2);
    }else{throw new IllegalArgumentException("StringAscending.order only handles String objects");}
  }
  public static String[] sort(String[] strings){
    StringComparator comparator=new StringComparator();
    // The String[] cast depends on the array returned by MergeSorter.sort having a String array
    // type.
    return (String[])new MergeSorter(comparator).sort(strings);
  }
  public static String[] sort(String[] strings,boolean ignoreCase){
    StringComparator comparator=new StringComparator(ignoreCase);
    return (String[])new MergeSorter(comparator).sort(strings);
  }
}
