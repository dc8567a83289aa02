package pritevel.javaspec.utils.filter;

import pritevel.javaspec.utils.callbacks.ObjectFilter;
import pritevel.javaspec.utils.regex.NameList;

/**
 *  A filter that returns only one of each distinct element.
 *
 */
public class UniqueFilter
implements ObjectFilter {

  /**
   * Null is never accepted and never recorded. Otherwise the result of seen.add decides.
   */
  protected NameList seen = new NameList();

  /**
   * Returns the live list, not a copy.
   */
  public NameList getSet() {
    return seen;
  }

  public boolean accept(Object o) {
    if (o != null) {
      return seen.add(o);
    } else {
      return false;
    }
  }// end method accept

}// end class UniqueFilter
