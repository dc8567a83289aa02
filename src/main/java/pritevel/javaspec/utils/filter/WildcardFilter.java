package pritevel.javaspec.utils.filter;

import pritevel.javaspec.utils.callbacks.ObjectFilter;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.VectorUtils;

/**
 *  A filter for strings. Only strings that match the specified wild
 *  card are accepted.
 * "*" matches any sequence of characters.
 *
 */
public class WildcardFilter
implements ObjectFilter {

  protected String[] parts;

  protected boolean trailingWildcard;

  /**
   * A pattern ending in "*" leaves the end of the text unanchored.
   */
  public WildcardFilter(String pattern) {
    parts = StringUtils.split(pattern, '*', false);
    trailingWildcard = pattern.endsWith("*");
  }

  public boolean accept(Object o) {
    if (o instanceof String) {
      String text = (String) o;
      int pos = 0;
      // Non-empty parts must appear in order, each after the previous match. The first part must
      // sit at offset 0, and with no trailing "*" the last part is taken at its last occurrence.
      for (int p = 0; p < parts.length; p++) {
        String part = parts[p];
        if (part.length() > 0) {
          int index = (p == parts.length - 1 && !trailingWildcard)
              ? text.lastIndexOf(part) : text.indexOf(part, pos);
          if (index < pos) {
            return false;
          }
          if (p == 0 && index != 0) {
            return false;
          }
          pos = index + part.length();
        }
      }
      if (trailingWildcard) {
        return true;
      }
      // With no trailing "*" the last match must end the text. For example, "a*c" accepts "abc"
      // (pos 3 = length) but rejects "abcd".
      if (pos != text.length()) {
        return false;
      }
      return true;
    } else {
      return false;
    }
  }// end method accept

  /**
   * Arguments: pattern string...
   */
  public static void main(String[] args) {
    WildcardFilter filter = new WildcardFilter(args[0]);
    System.err.println(VectorUtils.select(StringUtils.withoutFirst(args), filter));
  }// end method main  

}// end class WildcardFilter
