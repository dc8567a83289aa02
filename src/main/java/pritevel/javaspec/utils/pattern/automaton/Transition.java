package pritevel.javaspec.utils.pattern.automaton;

/**
 * Transitions are represented as an interface, because all of them
 * look pretty much the same to the machine.  Note that epsilon or
 * null transitions consume zero characters, and thus can be a source
 * of infinite loops.
 */
public interface Transition {
  /**
   * try and see if there is a match given this transition from the buffer
   * position start.
   * @return the next buffer position which is the first unmatched character.
   * Or if there is no match, a negative number.
   */
  public abstract int matchAt (String s, int start);



  /**
   * Get the machine state index that this transition leads to.
   */
  public abstract int getTarget ();
}
