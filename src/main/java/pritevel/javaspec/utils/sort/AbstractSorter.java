/*
 * Base for sorters that order an object array with the comparator given at construction.
 */
package pritevel.javaspec.utils.sort;

public abstract class AbstractSorter {
  protected ObjectComparator comparator;
  public AbstractSorter(ObjectComparator comparator){this.comparator=comparator;}
  public abstract Object[] sort(Object[] o)throws IllegalArgumentException;
}
