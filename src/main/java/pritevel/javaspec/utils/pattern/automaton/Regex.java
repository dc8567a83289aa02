/*
 * Compiles a small wildcard pattern language into a transition graph and wraps it in a
 * PatternMachine for matching, substring search and random generation. The constructor calls parse
 * from state 0 (start) to state 1 (end); parse walks the pattern, adds edges to the shared
 * TransitionTable, and recurses on the rest of the pattern from a fresh state. Fresh states come
 * from next(), which counts up from 2, so size ends as the number of states the machine needs.
 * Character classes and brace groups are handled by parseCharClass, findClosingBrace and
 * splitAlternatives, which may call parse again.
 */
package pritevel.javaspec.utils.pattern.automaton;

import java.util.Random;
import java.util.Vector;

import pritevel.javaspec.utils.utils.StringUtils;

public class Regex implements Recognizer {

  PatternMachine automaton;

  boolean ignoreCase;

  TransitionTable graph = new TransitionTable();

  /**
   * States 0 and 1 are reserved for start and end, so numbering of fresh states begins at 2.
   */
  int size = 2;

  public static boolean match(String regex,String s) {
    return new Regex(regex).match(s);
  }

  public Regex(String regex) {
    this(regex,false);
  }

  public Regex(String regex,boolean ignoreCase) {
    this.ignoreCase = ignoreCase;
    parse(regex,0,1);
    automaton = new PatternMachine(size,graph.toArray(),0,1);
  }

  /**
   * Returns the current count and then increments it, so each call yields a distinct state number
   * and size stays one past the highest state used.
   */
  synchronized int next() {
    return size++;
  }

  // Generate a transition graph from the specified regex.

  void parse(String s,int from,int to) {

    // Literal characters collect here until a metachar or the end of s; each metachar case links
    // from to a fresh state and parses the remainder from that state to the same target to.
    StringBuffer buffer = new StringBuffer();

    for( int idx=0; idx<s.length(); idx++ ) {

      char c = s.charAt(idx);

      if( isMetaChar(c) ) {

        // Flush the literal collected so far

        if( idx > 0 ) {
          // A metachar after some literal text first flushes the literal to a fresh state, then
          // re-parses from the metachar so it is met at index 0; for "ab*", "ab" links 0 to 2 and
          // "*" is parsed from 2 to 1.
          int next = next();
          graph.add(from,next,new LiteralTransition(next,buffer.toString(),ignoreCase));
          parse(s.substring(idx),next,to);
          return;
        }

        int next = next();

        String rest = s.substring(idx+1);

        switch( c ) {

          case '*':

            // The self-loop plus the epsilon bypass give zero or more characters of the empty
            // complemented set, which the inline comments treat as any character.
            graph.add(next,next,new CharTransition(next,new char[0],true)); // Match anything
            graph.add(from,next,new EpsilonTransition(next));               // Can skip this
            parse(rest,next,to);
            return;

          case '+':

            // Unlike '*', the first character is required: no epsilon edge leaves from.
            graph.add(from,next,new CharTransition(next,new char[0],true)); // Have to match something
            graph.add(next,next,new CharTransition(next,new char[0],true)); // Match anything again
            parse(rest,next,to);
            return;

          case '?':

            // '?' stands for exactly one arbitrary character, not an optional one.
            graph.add(from,next,new CharTransition(next,new char[0],true)); // Match anything
            parse(rest,next,to);
            return;

          case '[':
            // parseCharClass returns the index after the class and any quantifier; subtracting 1
            // makes substring(idx+1) resume exactly there.
            idx = parseCharClass(from,next,s,idx+1,false)-1;
            parse(s.substring(idx+1),next,to);
            return;

          case '~':
          {

           // A trailing '~' makes charAt throw StringIndexOutOfBoundsException.
           if( s.charAt(idx+1) == '[' ) {
                idx = parseCharClass(from,next,s,idx+2,true)-1;
                parse(s.substring(idx+1),next,to);
                return;
            } else {

              int inc = 1;

              char[] chars = new char[1];
              chars[0] = s.charAt(idx+inc); // Actually a lie if its an escape, its done below
              String part = s.substring(idx+inc+1);

              // For "~\*" the excluded char becomes '*' and parsing resumes after the escaped
              // character.
              if( chars[0] == '\\' ) { // Assuming we have an escaped metachar here
                chars[0] = s.charAt(idx+inc+1);
                part = s.substring(idx+inc+2);
              }

              graph.add(from,next,new CharTransition(next,chars,true).addCaseVariants(ignoreCase)); // Match any single char but this one
              parse(part,next,to);
              return;
            }

          }

          // These metachars are only legal inside a class or brace group, so reaching them here
          // rejects the pattern.
          case '-': throw new IllegalArgumentException("No - outside []");
          case ',': throw new IllegalArgumentException("No , outside {}");

          case ']': throw new IllegalArgumentException("Mismatched ]");
          case '}': throw new IllegalArgumentException("Mismatched }");

          case '{': // Recurse through comma chunks

            // close is the index just past the matching '}', found by skipping escapes and nested
            // groups.
            int close = findClosingBrace(s,idx+1);
            String[] alternates = splitAlternatives(s,idx+1);

            int hitStart = next();
            // hitEnd reuses the state allocated before the switch, so every alternative is parsed
            // between the same two states.
            int hitEnd = next;

            graph.add(from,hitStart,new EpsilonTransition(hitStart));

            for( int i=0; i<alternates.length; i++ ) {
              String alternate = alternates[i];
              parse(alternate,hitStart,hitEnd);
            }

            boolean skip = false;

            if( close < s.length() ) {

              char after = s.charAt(close);

              // '?' and '*' add a bypass from from to hitEnd; '+' and '*' add a loop from hitEnd
              // back to hitStart, so "{ab,c}*" accepts "", "ab", "cab" and so on.
              if( after == '?' || after == '*' ) {
                skip = true;
                graph.add(from,hitEnd,new EpsilonTransition(hitEnd));
              }

              if( after == '+' || after == '*' ) {
                skip = true;
                graph.add(hitEnd,hitStart,new EpsilonTransition(hitStart)); // Loop back
              }

            }

            // When a quantifier followed the brace it is skipped too, so it is not parsed a second
            // time as a metachar.
            parse(s.substring(skip?close+1:close),hitEnd,to); // Skip brace and maybe following quantifier

            return;

        }

      } else if( c == '\\' ) { // Literal match of escaped char

        // The escaped character is kept as a literal even if it is a metachar; a trailing
        // backslash makes charAt throw.
        idx++;
        c = s.charAt(idx);
        buffer.append(c);

      } else buffer.append(c);  // Default literal match

    }

    // Literal match on the end of the regex

    graph.add(from,to,new LiteralTransition(to,buffer.toString(),ignoreCase));

  }

  // Parses and adds a character class from the string at position idx between from and to, either inclusive or exclusive
  // depending on complement. Returns the index after the class and any following quantifier.

  int parseCharClass(int from,int to,String s,int idx,boolean complement) {

    // The class edge runs from this intermediate state to to, so the '*' and '+' loop re-enters
    // just the class, not the preceding pattern.
    int next = next();
    graph.add(from,next,new EpsilonTransition(next)); // Skip the [

    StringBuffer buffer = new StringBuffer();

    // One character is held back in lastc so that a following '-' can turn it into a range start;
    // for "[a-dx]" the buffer becomes "abcdx".
    boolean gotchar = false;
    char lastc = (char)0;

    boolean dash = false;

    for( int i=idx; i<s.length(); i++ ) {

      char c = s.charAt(i);

      if( isMetaChar(c) ) {

        switch( c ) {

          case ']': // Closing character class

            if( dash )
              throw new IllegalArgumentException("-] not allowed");

            // The held-back character has not been appended yet and is flushed before the class
            // closes.
            if( gotchar ) buffer.append(lastc);

            char[] chars = buffer.toString().toCharArray();
            graph.add(next,to,new CharTransition(to,chars,complement).addCaseVariants(ignoreCase));

            boolean opt = false;

            // Support *, ? or +

            if( s.length() > i+1 ) {

              char after = s.charAt(i+1);

              // One quantifier character after ']' is honoured, with the same bypass and loop
              // edges as a brace group.
              if( after == '*' || after == '?' ) {
                opt = true;
                graph.add(from,to,new EpsilonTransition(to));
              }

              if( after == '*' || after == '+' ) {
                opt = true;
                graph.add(to,next,new EpsilonTransition(next));
              }

            }

            return opt ? i+2 : i+1;

          case '-':

            if( dash )
              throw new IllegalArgumentException("-- not allowed");

            // A dash needs a pending character as its range start, so "[-a]" and "[a--b]" are
            // rejected.
            if( gotchar )
              dash = true;
            else
              throw new IllegalArgumentException("[- not allowed");

            break;

          default:
            throw new IllegalArgumentException(c+" not allowed inside []");

        }

      } else {

        // Track escapes and assume ok

        if( c == '\\' )
          c = s.charAt(++i);

        // The range is inclusive; if c sorts before lastc the loop appends nothing, so "[d-a]"
        // adds no characters.
        if( dash ) {

          // Add the char run from the previous char to this one

          for( char g = lastc; g <= c; g++ )
            buffer.append(g);

          dash = false;
          gotchar = false;

        } else {

          if( gotchar ) {
            buffer.append(lastc);
            lastc = c;
          } else {
            gotchar = true;
            lastc = c;
          }

        }

      }

    }

    // The pattern ended before any ']' closed the class.
    throw new IllegalArgumentException("Missing ]");

  }

  /**
   * Returns the index just past the '}' matching an opening brace before idx; nested groups are
   * skipped recursively, so "{a,{b}}" from index 1 gives 7.
   */
  int findClosingBrace(String s,int idx) {

    for( int i=idx; i<s.length(); i++ ) {

      char c = s.charAt(i);

      if( c == '\\' ) i++;
      else if( c == '{' ) i = findClosingBrace(s,i+1)-1;
      else if( c == '}' ) return i+1;

    }

    throw new IllegalArgumentException("Missing }");

  }

  /**
   * Splits the group body at top-level commas only; "{a,{b,c}}" gives "a" and "{b,c}", and "{a,}"
   * gives an empty alternative.
   */
  String[] splitAlternatives(String s,int idx) {

    int from = idx;
    Vector v = new Vector();

    for( int i=idx; i<s.length(); i++ ) {

      char c = s.charAt(i);

      if( c == '\\' ) i++;
      else if( c == '{' ) i = findClosingBrace(s,i+1)-1;
      else if( c == ',' ) {
        v.addElement(s.substring(from,i));
        from = i+1;
      } else if( c == '}' ) {
        v.addElement(s.substring(from,i));
        return StringUtils.toArray(v);
      }

    }

    throw new IllegalArgumentException("Missing }");

  }

  // Reserved for metachars that should not be used literally

  public static boolean isMetaChar(char c) {

    // Backslash is not listed because parse and parseCharClass treat it as an escape themselves.
    if( c == '?' ) return true;
    if( c == '[' ) return true;
    if( c == ']' ) return true;
    if( c == '{' ) return true;
    if( c == '}' ) return true;
    if( c == '~' ) return true;

    if( c == '+' ) return true;
    if( c == '-' ) return true;
    if( c == ',' ) return true;

    if( c == '*' ) return true;

    // All other chars are ok

    return false;

  }

  public boolean match(String s) {return automaton.accept(s);}

  public String matchString(String s) {return automaton.firstMatchingSubstring(s);}

  /**
   * The parameter size shadows the state-count field; one Random instance serves all generated
   * strings.
   */
  public String[] generate(int size) {

    String[] random = new String[size];
    Random rnd = new Random();

    for( int i=0; i<size; i++ )
      random[i] = automaton.generate(rnd);

    return random;

  }

  /**
   * arg[0] is the pattern; arg[1] is either "-generate" followed by a count in arg[2], or a string
   * whose first matching substring is printed.
   */
  public static void main(String[] arg) throws Throwable {

    {
      System.err.println("Regex = "+arg[0]);
      Regex regex = new Regex(arg[0]);
      System.err.println("Size = "+regex.size);

      if( arg[1].equals("-generate") ) {
        String[] generated = regex.generate(Integer.parseInt(arg[2]));
        for( int i=0; i<generated.length; i++ ) System.err.println(i+": "+generated[i]);
      } else {
        System.err.println("Check = "+arg[1]);
        System.err.println("Result = "+regex.automaton.firstMatchingSubstring(arg[1]));
      }
    }

  }

}
