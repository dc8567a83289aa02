/*
 * Orders CacheKey pairs by one chosen element, first or second, using the first comparator. When
 * built with a second comparator, it breaks ties by comparing the other element of each pair. Any
 * argument that is not a CacheKey raises IllegalArgumentException.
 */
package pritevel.javaspec.utils.sort;

import pritevel.javaspec.utils.regex.CacheKey;

/**
 * returns a 'sort' comparator operated on a pair of values,
 * instead of a comparator that is operated on a single value
 */

public class PairComparator implements ObjectComparator {
  protected ObjectComparator firstComparator;
  protected boolean useFirstElement;
  protected boolean compareSecondary;
  protected ObjectComparator secondComparator;
  public PairComparator(ObjectComparator firstComparator,boolean useFirstElement){
    this.firstComparator=firstComparator;
    this.useFirstElement=useFirstElement;
  }
  public PairComparator(ObjectComparator firstComparator,boolean useFirstElement,ObjectComparator secondComparator){
    this.firstComparator=firstComparator;
    this.useFirstElement=useFirstElement;
    this.secondComparator=secondComparator;
    // Only this constructor enables the tie-break; the two-argument one leaves secondComparator
    // null and compareSecondary false.
    compareSecondary=true;
  }
  public int order(Object o1,Object o2)throws IllegalArgumentException{
    if(o1 instanceof CacheKey && o2 instanceof CacheKey){
      CacheKey p1=(CacheKey)o1;
      CacheKey p2=(CacheKey)o2;
      Object e1s=useFirstElement ? p1.getFirst() : p1.getSecond();
      Object e2s=useFirstElement ? p2.getFirst() : p2.getSecond();
      int i=firstComparator.order(e1s,e2s);
      if(!compareSecondary){return i;}
      if(i!=0){return i;}
      // Picks the element not used above; e.g. with useFirstElement true, equal first elements
      // fall through to comparing the second elements.
      e1s=!useFirstElement ? p1.getFirst() : p1.getSecond();
      e2s=!useFirstElement ? p2.getFirst() : p2.getSecond();
      return secondComparator.order(e1s,e2s);
    }else{throw new IllegalArgumentException("Only accepts ObjectPair arguments.");}
  }
}
