/*
 * Bundles three strings into one value with field-wise equality and a hash that tolerates nulls,
 * plus a linear search over arrays of triples. getValue builds a new array on each call, so
 * changing it leaves the triple unchanged.
 */
package pritevel.javaspec.utils.regex;

import pritevel.javaspec.utils.math.BitRotate;

public class StringTriple {

  public StringTriple(String first, String second, String third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public String[] getValue() {
    return new String[] {first, second, third};
  }

  public String getFirst() {
    return first;
  }

  public String getSecond() {
    return second;
  }

  public String getThird() {
    return third;
  }

  /**
   * Calls equals on the arguments, so a null argument throws NullPointerException and a null field
   * matches nothing; equals, by contrast, treats two null fields as equal.
   */
  public boolean match(String first, String second, String third) {
    if (first.equals(this.first) && second.equals(this.second) &&
        third.equals(this.third)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Scans in order and returns the index of the first match, or -1 when none matches; a null
   * element throws NullPointerException.
   */
  public static int indexOf(StringTriple[] search,
                            String first, String second, String third) {
    for (int index = 0; index < search.length; index++) {
      if (search[index].match(first, second, third)) {
        return index;
      }
    }
    return -1;
  }

  public int hashCode() {
    int hash = (first == null) ? 0x21C2 : first.hashCode();
    // The second and third hashes go through BitRotate.rotateLeft with different amounts, 11 and
    // 22, so the three parts are not combined in the same form. Null parts use fixed constants.
    hash ^= BitRotate.rotateLeft((second == null ? 0x350B : second.hashCode()), 11);
    hash ^= BitRotate.rotateLeft((third == null) ? 0x1D47 : third.hashCode(), 22);
    return hash;
  }

  public boolean equals(Object obj) {
    if (obj instanceof StringTriple) {
      StringTriple self = (StringTriple) obj;
      // Same null handling as CacheKey.equals: a null field equals only a null field, and the
      // equals calls below run only when this side is non-null.
      if (!((first == null) ? true : false) != !((self.first == null) ? true : false)) {
        return false;
      }
      if (!((second == null) ? true : false) != !((self.second == null) ? true : false)) {
        return false;
      }
      if (!((third == null) ? true : false) != !((self.third == null) ? true : false)) {
        return false;
      }

      if (first != null && !first.equals(self.first)) {
        return false;
      }
      if (second != null && !second.equals(self.second)) {
        return false;
      }
      if (third != null && !third.equals(self.third)) {
        return false;
      }
      return true;
    } else {
      return false;
    }
  }

  protected final String first;
  protected final String second;
  protected final String third;

}
