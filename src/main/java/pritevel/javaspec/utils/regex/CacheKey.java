/*
 * Holds two final object references, either of which may be null, and gives the pair value
 * semantics, so two keys with equal parts compare equal and share a hash code. JavaProperty builds
 * on it by storing strings in both slots.
 */
package pritevel.javaspec.utils.regex;

import pritevel.javaspec.utils.math.BitRotate;

public class CacheKey {
  public CacheKey(Object first, Object second)
  { this.first = first;
    this.second = second; }

  public Object[] toArray() { 
    Object[] value = new Object[2];
    value[0] = first; value[1] = second;
    return value; }
  public Object getFirst() { return first; }
  public Object getSecond() { return second; }

  public int hashCode() 
  { int hash = (first == null) ? 0x21C2 : first.hashCode();
    // The second hash goes through BitRotate.rotateLeft with 16 before the XOR, so it is not
    // combined with the first in the same form. Each null part contributes a fixed constant
    // instead of throwing.
    hash ^= BitRotate.rotateLeft((second == null) ? 0x350B : second.hashCode(),16);
    return hash; }
  public boolean equals(Object obj)
  { if (obj instanceof CacheKey)
    { CacheKey self = (CacheKey) obj;
      // Rejects keys where only one side is null in a slot, so the equals calls below only run
      // when both or neither are null. Two nulls skip those calls and count as equal.
      if (!((first == null) ? true : false) !=
          !((self.first == null) ? true : false))
      { return false; }       
      if (!((second == null) ? true : false) !=
          !((self.second == null) ? true : false))
      { return false; }
      if (first != null && !first.equals(self.first))
      { return false; }
      if (second != null && !second.equals(self.second)) 
      { return false; }
      return true; }
    else
    { return false; } }
  public String toString()
  { return new StringBuffer().append("(")
      .append(first).append(",").append(second)
      .append(")").toString(); }
  protected final Object first;
  protected final Object second; }
