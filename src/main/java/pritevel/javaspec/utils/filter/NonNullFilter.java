package pritevel.javaspec.utils.filter;

import pritevel.javaspec.utils.callbacks.ObjectFilter;

/**
 * Only accept non-null elements.
 *
 */
public class NonNullFilter
implements ObjectFilter {

  /**
   * Every non-null object passes, whatever its type.
   */
  public boolean accept(Object o) {
    if (o == null) {
      return false;
    } else {
      return true;
    }
  }// end interface method accept

}// end java class NonNullFilter
