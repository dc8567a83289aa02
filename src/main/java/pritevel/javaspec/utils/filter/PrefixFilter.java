package pritevel.javaspec.utils.filter;

import pritevel.javaspec.utils.callbacks.ObjectFilter;

/**
 * Filter strings by prefix. If exclude is true, only strings
 * starting with one of the prefixes are accepted; otherwise,
 * only strings starting with none of them are accepted.
 *
 */
public class PrefixFilter
implements ObjectFilter {

  protected String[] prefixes;

  protected boolean exclude;

  public PrefixFilter(String[] prefixes, boolean exclude) {
    this.prefixes = prefixes;
    this.exclude = exclude;
  }

  /**
   * Non-strings are rejected in either mode.
   */
  public boolean accept(Object o) {
    if (!(o instanceof String)) {
      return false;
    }
    String text = (String) o;
    for (int i = 0; i < prefixes.length; i++) {
      // The first matching prefix decides. An empty prefix matches every string.
      if (text.startsWith(prefixes[i])) {
        return exclude;
      }
    }
    // No prefix matched, which includes an empty prefixes array.
    if (exclude) {
      return false;
    } else {
      return true;
    }
  }// end method accept  

}// end class PrefixFilter
