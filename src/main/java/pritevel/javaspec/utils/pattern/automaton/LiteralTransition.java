/*
 * Consumes the exact literal text starting at a position and moves to target, optionally ignoring
 * case; generating always emits the literal unchanged.
 */
package pritevel.javaspec.utils.pattern.automaton;

import java.util.Random;

public class LiteralTransition  implements Transition, StringGenerator  {
  String literal;
  int target;
  boolean ignoreCase = false;

  public LiteralTransition (int target, String literal) {
    this.target = target;
    this.literal = literal;
  }

  public LiteralTransition (int target, String literal, boolean ignoreCase) {
    this.target = target;
    this.literal = literal;
    this.ignoreCase = ignoreCase;
  }


  public int matchAt (String s, int position) {
    int end = position + literal.length ();
    // Rejects early when the literal would run past the string, e.g. "ab" at position 4 of a
    // 5-character string needs end 6.
    if (s.length () < end)
      return -1;
    
    if (s.substring (position).startsWith (literal))
      return end;
    else {
      // The case-insensitive check runs only when the exact check fails.
      if (ignoreCase && (s.substring (position, end).equalsIgnoreCase (literal)))
        return end;
    }
    
    return -1;
  }

  public int getTarget () {
    return target;
  }
  

  public String generate (Random rng) {
    return literal;
  }

}
