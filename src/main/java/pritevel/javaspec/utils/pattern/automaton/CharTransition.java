package pritevel.javaspec.utils.pattern.automaton;

import java.util.Random;

/**
 * A transition that permits any of a certain characters to
 * trigger the transition.
 */
public class CharTransition implements Transition, StringGenerator {
  /**
   * When built from an array, that array is shared with the caller until addCaseVariants replaces
   * it.
   */
  char chars[];
  boolean negated = false;
  int target;
  

  /**
   * Creates a CharTransition on a single char, to the target node
   */
  public CharTransition (int target, char c) {
    chars = new char[1];
    chars[0] = c;
    this.target = target;
  }

  /**
   * Crates a negated CharTransition on a single char, to the target node
   */
  public CharTransition (int target, char c, boolean negated) {
    this (target, c);
    this.negated = negated;
  }

  /**
   * Builds a charater transition that occurs on any character in the
   * char array.
   */
  public  CharTransition (int target, char a[]) {
    chars = a;
    this.target = target;
  }

  /**
   * Builds a charater tranistion that occurs on any character in the
   * char array, or everything character _but_ if negation is set.
   */
  public CharTransition (int target, char a[], boolean negated) {
    this (target, a);
    this.negated = negated;
  }


  /**
   * Used to mutate to a given CharTransition into a variation
   * which includes upper and lower case of each char.  No checking
   * is made if the given expression already contains upper and lower
   * case--dupicates will occur and have no meaning or effect.
   * @return returns this for convenience
   */
  public CharTransition addCaseVariants (boolean possible) {
    if (!possible)
      return this;
    
    // Each char adds at most one variant, so twice the length is enough. For example,
    // {'a','B','1'} becomes {'a','B','1','A','b'}.
    char[] rep = new char[chars.length * 2];
    System.arraycopy (chars, 0, rep, 0, chars.length);
    int i=chars.length;
    for (int x=0; x<chars.length; x++) {
      char c = chars[x];
      char u = Character.toUpperCase (c);
      char l = Character.toLowerCase (c);
      // Only one variant is added per char: the upper case if it differs, otherwise the lower.
      if (c != u)
        // Backfill with upper
        rep[i++] = u;
      else if (c != l)
        // Next is lower
        rep[i++] = l;
    }
    chars = new char[i];
    System.arraycopy (rep, 0, chars, 0, i);
    return this;
  }



  public int matchAt (String s, int start) {
    // Past the end never matches, negated or not, so a negated set still consumes exactly one
    // char.
    if (start >= s.length ())
      return -1;

    char c = s.charAt (start);
    for (int i=0; i<chars.length; i++) {
      if (c == chars[i]) {
        if (negated)
          return -1;
        else return start+1;
      }
    }

    if (negated) 
      // the character didn't match any of the special chars,
      // hence we didn't reject it - so it passes---
      return start+1;
    else
      return -1;
  }

  /**
   * Get the machine state index that this transition leads to.
   */
  public int getTarget () {
    return target;
  }


  public String generate (Random rng) {
    char c;
    if (negated) {
      // As long as it isn't in the set, it will work ok.
      do {
        // The cast keeps the low 16 bits. Draws repeat until the char falls outside the set.
        c = (char) rng.nextInt();
      } while (in (c));
    } else {
      // Not negated, choose among available choices
      c = chars [Math.abs (rng.nextInt() % chars.length)];
    }
    char a [] = new char[1];
    a[0] = c;
    return new String (a);
  }

  /**
   * Returns true iff the given character is in the character set.
   */
  private boolean in (char c) {
    for (int i=0; i<chars.length; i++){
      if (c == chars[i])
        return true;
    }
    return false;
  }

  
}
