package pritevel.javaspec.utils.sort;

/**
 * MergeSorter treats zero like negative, so equal elements keep their input order.
 */
public interface ObjectComparator {
/**
 * who comes first?
 * @return a value &lt;= 0 if o1 comes first, a positive value if o2 comes first
 * @throws IllegalArgumentException if the objects are of an unsupported type
 */
  int order(Object o1,Object o2)throws IllegalArgumentException;
}
