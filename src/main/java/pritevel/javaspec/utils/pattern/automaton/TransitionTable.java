package pritevel.javaspec.utils.pattern.automaton;

import java.util.Vector;

/**
 * Wraps the get of transition creation for a given Transition machine
 */
class TransitionTable {
  // Vectors of Transitions
  Vector table = new Vector ();


  /**
   * Adds a transition to the machine, inherently creating any nodes that are
   * referenced by source or target that had not previously been allocated.
   */
  void add (int source, int target, Transition tran) {
    int vsize = table.size();
    int maxNode = Math.max (source, target);
    //expand as needed.

    Vector v;
    // Grows the table to max(source, target) + 1 rows, so a target without outgoing transitions
    // still gets an empty row. For example, add(0, 3, t) on an empty table makes four rows with t
    // in row 0.
    if (maxNode >= vsize) {
      for (int i=vsize; i<=maxNode; i++) {
        v = new Vector ();
        table.addElement (v);
      }
    }

    // Tack on the new transition
    v = (Vector) table.elementAt (source);
    v.addElement (tran);
  }


  /**
   * Build a table from a vector, suitable for use with
   * the Machine
   */
  Transition[][] toArray () {
    int vsize = table.size();
    Transition stab [][] = new Transition [vsize][];
    Vector v;
    for (int i=0; i< vsize; i++) {
      v = (Vector) table.elementAt (i);
      int vsubsize = v.size ();
      Transition t [] = new Transition [vsubsize];
      // Rows are copied, so later add calls leave an array already built unchanged.
      v.copyInto (t);
      stab [i] = t;
    }

    return stab;
  }
}
