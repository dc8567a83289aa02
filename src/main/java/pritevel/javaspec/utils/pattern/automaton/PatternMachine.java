package pritevel.javaspec.utils.pattern.automaton;

import java.util.Random;
import java.util.Vector;

import pritevel.javaspec.utils.regex.NameList;

/**
 * All work is done on the ACTIVE nodepositons set, which is the current position
 * in the stepping process.
 *
 */
public class PatternMachine {
  /**
   * Matching state lives in active and seen, so every entry point is synchronized and resets them.
   * Active is null between calls.
   */
  Transition[][] transitions;
  int stateCount;
  int startState, endState;
  NameList active;
  
  public PatternMachine (int stateCount, Transition[][] transitions, int startState, int endState) {
    // Each state needs its own row, possibly empty. The array is held, not copied, so later
    // changes to it affect the machine.
    if (transitions.length != stateCount)
      throw new IllegalArgumentException ("Paths must have nodes rows.");

    if (stateCount < 1)
      throw new IllegalArgumentException ("Cannot have empty machine");

    if (startState < 0 || endState < 0 || startState >= stateCount || endState >= stateCount)
      throw new IllegalArgumentException ("Start and End must be legal nodes.");

    this.stateCount = stateCount;
    this.transitions = transitions;
    this.startState = startState;
    this.endState = endState;
  }


  /**
   * Positions reached so far in one match. A destination joins the next active set only when
   * seen.add returns true.
   */
  NameList seen = new NameList ();
  
  /**
   * Steps the NFA engine forward one step.  Input strings is only needed to compare
   * literal values.
   * @return +1 match, -1 no match, 0 keep going.
   */
  synchronized int step (String string) {
    // Requires active to have been set by a caller. The end test runs before advancing, so a match
    // is reported one step after it is reached.
    Object n[] = active.toArray();
    NameList newVector = new NameList ();
    NodePosition np;
    // Left-over offset - record the maximum leftover char post every run
    // and use that for the return code test.
    int maxLeftoverOffset = 0;
    int maxAdvance = 0;
    
    for (int i=0; i< n.length; i++) {
      np = (NodePosition) n[i];

      if (np.node == endState && np.offset == string.length ()) {
        return +1;
      }

      // track highest offset
      if (np.offset > maxLeftoverOffset)
        maxLeftoverOffset = np.offset;
      
      // Advance to all possible nodes - we are in NFA mode.
      Transition t[] = transitions[np.node];
      for (int b=0; b<t.length; b++) {
        
        Transition tran = t [b];
        // matchAt returns offset of NEXT character to be examined
        int transmatch = tran.matchAt (string, np.offset);
        if (transmatch >= 0) {
          int targ = tran.getTarget ();
          if (transmatch > maxAdvance) {
            maxAdvance = transmatch;
          }
          NodePosition dest = new NodePosition (targ, transmatch);
          if (seen.add (dest))
            newVector.add (dest);
        }
      }
    }

    // Move on
    active = newVector;
    // Returns 0 when some transition reached beyond every current offset, else -1. A -1 does not
    // mean active is empty, since epsilon moves advance nothing.
    if (maxAdvance > maxLeftoverOffset)
      // we are still making progress, have to go closer to the end.
      return 0;
    else
      return -1;
  }
  

  /**
   * For substring matches, finds the longest legal matching 
   */
  synchronized int longestMatchEnd (String string) {
    // Same walk as step, but any position at endState reports its offset whatever input is left.
    // Here -1 means progress and -2 means none.
    Vector n = active.members();
    NameList newVector = new NameList ();
    NodePosition np;
    // Left-over offset - record the maximum leftover char post every run
    // and use that for the return code test.
    int maxLeftoverOffset = 0;
    int maxAdvance = 0;
    int maxMatchEnd = -1;
    
    for (int i=0; i< n.size (); i++) {
      np = (NodePosition) n.elementAt (i);

      if (np.node == endState) {
        maxMatchEnd = Math.max (np.offset, maxMatchEnd);
      }

      // track highest offset
      if (np.offset > maxLeftoverOffset)
        maxLeftoverOffset = np.offset;
      
      // Advance to all possible nodes - we are in NFA mode.
      Transition t[] = transitions[np.node];
      for (int b=0; b<t.length; b++) {
        
        Transition tran = t [b];
        // matchAt returns offset of NEXT character to be examined
        int transmatch = tran.matchAt (string, np.offset);
        if (transmatch >= 0) {
          int targ = tran.getTarget ();
          if (transmatch > maxAdvance) {
            maxAdvance = transmatch;
          }
          NodePosition dest = new NodePosition (targ, transmatch);
          if (seen.add (dest))
            newVector.add (dest);
        }
      }
    }

    // Move on
    active = newVector;
    if (maxMatchEnd >= 0)
      return maxMatchEnd;

    if (maxAdvance > maxLeftoverOffset)
      // we are still making progress, have to go closer to the end.
      return -1;
    else
      return -2;
  }

  



  /**
   * Randomly walks through the transition table and generates a string
   * that will match the regular expression
   */
  public synchronized String generate (Random rng) {
    int n = startState;
    Transition path;
    String acc = "";

    while (n != endState) {
      Transition[] next = transitions[n];
      // Math.abs(Integer.MIN_VALUE) stays negative, so the remainder can be negative and the outer
      // abs corrects it. A state with no transitions throws ArithmeticException here.
      int l = Math.abs (Math.abs (rng.nextInt()) % next.length);
      path = next[l];
      // Every transition on the walked path must implement StringGenerator, or this cast throws.
      StringGenerator gen = (StringGenerator) path;
      acc += gen.generate (rng);
      n = path.getTarget ();
    }
    return acc;
  }

  /**
   * See if the input string matches the pattern machine
   */
  public synchronized boolean accept (String s) {
    // Simple loop, loop advancing until out of active paths
    // or direct match, then fail or succeed.
    try {
      active = new NameList();
      seen = new NameList ();
      active.add (new NodePosition (startState, 0));
      int t;
      int nomatch = 0;
      do {
        t = step (s);
        if (t == 1) return true;
        else if (t == -1)
          ++nomatch;
        else if (t == 0)
          nomatch = 0;

        // More consecutive steps without new ground than there are node positions end the match
        // as failed, even if active is not empty.
        if (nomatch > idleLimit (s))
          return false;
        
      } while (active.size () > 0);

      return false;
    } finally {
      // Cleared whatever the outcome, including an exception thrown from step.
      seen = new NameList ();
      active = null;
    }
  }

  /**
   * Finds the maximum matching substring, or null if no matches occur.
   * The maximum will start with the earliest starting
   * matching strings.
   */
  public synchronized String longestMatchingSubstring(String s) {
    int length = -1;
    int begin = -1;
    try {
      // An empty s tries no start and returns null. Starts go in order and only a strictly longer
      // match replaces the best, so ties keep the earliest start.
      for (int start = 0; start < s.length(); start++) {
        active = new NameList();
        active.add (new NodePosition (startState, start));
        seen = new NameList();

        // If you have skipped this many yet not even started
        // there are errors.
        int nomatch = 0;
        chunk:
        while (active.size() > 0) {
          int end  = longestMatchEnd(s);
          
          // If it returned a legal value, see if that
          // is about as good as we has seen thus far.
          if (end >= 0) { 
            // A zero-length match (end == start) still beats -1, so an empty string can be
            // returned.
            int legnth = end - start;
            if (legnth > length  ) {
              length = legnth;
              begin = start;
              nomatch = 0;
              // A match reaching the end of s cannot be beaten by this or any later start.
              if (length == s.length() - start) {
                return s.substring(begin, begin + length);
              }
            }
          } else if (end == -2) {
            // increment nomatch, if we exceed the global limit,
            // break loop
            if (++nomatch > idleLimit (s)) {
              // More consecutive rounds without progress than there are node positions abandon
              // this start.
              break chunk;
            }
          } else if (end == -1) { // advanced some
            // reset the nomatch counter
            nomatch = 0;
          }
          
        }
      }

      // If we have a match at all, trim some string and
      // return it.
      if (length == -1)
        // Totally failed
        return null;
      else {
        return s.substring (begin, begin + length);
      }
    } finally {
      seen = new NameList ();
      active = null;
    }

  }


  /** The number of node positions for s: more consecutive rounds without progress abandon a
      search. */
  private long idleLimit (String s) {
    return (long) stateCount * (s.length () + 1);
  }

  /**
   * Finds a match and then returns it quickly.
   */
  public synchronized String firstMatchingSubstring(String s) {
    int begin = -1;
    int length = -1;
    final long GLOBAL_LIMIT = idleLimit (s);

    try {
      for (int start = 0; start < s.length(); start++) {
        // return when found
        if (length != -1) {
          // The run for the matching start finished before this check, so the result is the
          // longest match at the earliest matching start. A match at the last start falls through
          // to the final return.
          return s.substring(begin, begin + length);
        }

        active = new NameList();
        active.add(new NodePosition(startState, start));
        seen = new NameList();
        // if you have skipped this many and not started
        // there is no match
        int nomatch = 0;
        chunk:
        while (active.size() > 0) {
          int end  = longestMatchEnd(s);
          if (end >= 0) { 
            int legnth = end - start;
            if (legnth > length) {
              length = legnth;
              begin = start;
              nomatch = 0;
              if (length == s.length() - start) {
                return s.substring(begin, begin + length);
              }
            }
          } else if (end == -2) {
            // break loop
            if (++nomatch > GLOBAL_LIMIT) {
              break chunk;
            }
          } else if (end == -1) { // advanced some
            // reset the nomatch counter
            nomatch = 0;
          }
          
        }
      }

      // If we have no match at all return null. Trim to match, and return.
      if (length == -1) // totally failed
        return null;
      else { // trim to the leftover
        return s.substring(begin, begin + length);
      }
    } finally {
      seen = new NameList ();
      active = null;
    }
  }

}
