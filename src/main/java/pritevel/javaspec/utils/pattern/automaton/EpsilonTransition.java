package pritevel.javaspec.utils.pattern.automaton;

import java.util.Random;

/**
 * Epsilon or null transitions are just that, a transition that takes
 * the program to another node in the Machine with out consuming any input
 * characters from the string.  Useful for breaking circular paths and
 * other tactics.
 */
public class EpsilonTransition implements Transition, StringGenerator {

  int target;
  /**
   * Create a null transtion to the taget node
   */
  public EpsilonTransition (int target) {
    this.target = target;
  }

  /**
   * A null transition always matches at the buffer position
   * zero length string.
   */
  public int matchAt (String s, int start) {
    // Consumes nothing, so a cycle of these revisits the same node and offset. PatternMachine
    // queues a position only when seen.add accepts it.
    return start;
  }


  public String generate (Random rng) {
    return "";
  }

  public int getTarget () {
    return target;
  }

  
}
