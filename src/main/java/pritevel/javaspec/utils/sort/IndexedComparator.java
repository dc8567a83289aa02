/*
 * Orders two AttributeSource objects by the attribute at one fixed index, handing that pair of
 * attributes to another comparator; other argument types fail the cast.
 */
package pritevel.javaspec.utils.sort;

import pritevel.javaspec.utils.callbacks.AttributeSource;

public class IndexedComparator implements ObjectComparator {
  protected int index;
  protected ObjectComparator comparator;
  public IndexedComparator(int index,ObjectComparator comparator){this.index=index;this.comparator=comparator;}
  public int order(Object o1,Object o2){
    Object e1=((AttributeSource)o1).getAttribute(index);
    Object e2=((AttributeSource)o2).getAttribute(index);
    return comparator.order(e1,e2);
  }
}
