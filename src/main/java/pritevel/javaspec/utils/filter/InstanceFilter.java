package pritevel.javaspec.utils.filter;

import pritevel.javaspec.utils.callbacks.ObjectFilter;

/**
 *  Filter by class.
 *
 */
public class InstanceFilter
implements ObjectFilter {

  protected Class type;

  public InstanceFilter(Class type) {
    this.type = type;
  }

  /**
   * Subclasses and implementors pass. Null never does.
   */
  public boolean accept(Object o) {
    return type.isInstance(o);
  }// end interface method accept

}// end class InstanceFilter
