/*
 * Splits a command-line string into arguments and builds such strings back from argument arrays.
 * The constructor walks the text from left to right, skipping whitespace and then reading either a
 * bare word or a double-quoted word. unescapeQuoted decodes the backslash escapes inside quoted
 * words. The constructor stores the tokens in the tokens field, which tokenize and parseSingleArg
 * read through getTokens. joinArgs goes the other way: it quotes the arguments that need escaping
 * or are empty, so tokenize splits them back the same way.
 */
package pritevel.javaspec.utils.utils;

import java.util.Vector;

/**
 * 
 * The purpose of this class is to abstract the tokenizing or parsing
 * behavior for command line arguments, honoring double quotes and
 * backslash escapes.
 */
public class CommandLineTokenizer
{
  /**
   * @param args the list of arguments to be translated into a command line
   * representation that will be consistent with the way the arguments
   * would be split by the tokenize() method. E.g. if an argument
   * needs escaping, or is empty, it will be quoted.
   */
  public static String joinArgs(String args[])
  {
    // Arguments are separated by single spaces. An empty argument is written as a pair of quotes
    // so it comes back as an empty token; for example, {"a", ""} becomes a "".
    StringBuffer sb = new StringBuffer();

    for (int i=0;i<args.length;i++)
    {
      if (i!=0)
        sb.append(" ");

      String s = args[i];

      if (StringUtils.needsEscaping(s, true, true)) {
        sb.append("\"");
        sb.append(StringUtils.escape(s));
        sb.append("\"");
      } else {
        if (s.length()==0)
          sb.append("\"\"");
        else
          sb.append(s);
      }
    }

    return sb.toString();
  }

  /**
   * @return the single String retrievable from the command-line representation
   * provided in aStr.
   */
  public static String parseSingleArg(String aStr) throws Exception
  {
    String[] tokens = new CommandLineTokenizer(aStr).getTokens();

    // If the text splits into several tokens, it is retried as one escaped, quoted string. That
    // result is returned only if it is exactly one token; any other outcome, including an
    // exception, ends in the "Expected singleton" exception. Input with no tokens gives the empty
    // string.
    if (tokens.length > 1)
    {
      try {
        String[] parsedSingleArg = tokenize("\"" + StringUtils.escape(aStr) + "\"");
        if (parsedSingleArg.length == 1) {
          return parsedSingleArg[0];
        }
      }
      catch (Exception exception) {
      }
    
      throw new Exception("Expected singleton: " + aStr);
    
    }
    
    else if (tokens.length == 0) {
      return "";
    } else {
      return tokens[0];
    }
  }

  public static String[] tokenize(String args) throws Exception
  {
    return new CommandLineTokenizer(args).getTokens();
  }

  /**
   * Parses the given string representation into tokens.
   */
  protected CommandLineTokenizer(String args) throws Exception
  {
    // Leading whitespace is dropped first, so each pass of the loop starts at a token or at the
    // end of the text.
    String workstr = skipWhitespace(args);
    Vector toks = new Vector();

    while (!workstr.equals(""))
    {
      if (workstr.charAt(0) == '"')
      {
        String[] rets = parseQuoted(workstr);
        String skipped = skipWhitespace(rets[0]);

        // A closing quote must be followed by whitespace or the end of input. If skipping
        // whitespace changed nothing and text remains, as in "a"b, the input is rejected.
        if (skipped.equals(rets[0]) && !skipped.equals(""))
          throw new Exception("String constant not followed by white space: " + workstr);

        workstr = skipped;
        toks.addElement(rets[1]);
      }
      else
      {
        // A bare token runs to the earliest space, tab, newline or carriage return, or to the end.
        // In ab"c d the token would end at index 4, so the quote at index 2 makes the constructor
        // throw.
        int componentLength = workstr.length();
        String wsString = " \t\n\r";
        for (int i=0;i<wsString.length();i++)
        {
          int nextIdx = workstr.indexOf(wsString.charAt(i));
          if (nextIdx>=0)
            componentLength = Math.min(componentLength, nextIdx);
        }

        int qIdx = workstr.indexOf('\"');
        if (qIdx!=-1 && qIdx<componentLength)
          throw new Exception("Double quote may not appear in the middle of a string: " + workstr);

        toks.addElement(workstr.substring(0, componentLength));
        workstr = skipWhitespace(workstr.substring(componentLength));
      }
    }

    tokens = StringUtils.toArray(toks);
  }

  protected String[] getTokens()
  {
      return tokens;
  }

  /**
   * Returns the suffix that starts at the first character that is not a space, tab, newline or
   * carriage return. An all-whitespace string gives the empty string, which ends the constructor's
   * loop.
   */
  private String skipWhitespace(String workstr)
  {
    String ws = " \t\n\r";
    int i;

    for (i = 0; i < workstr.length(); i++)
    {
      if (ws.indexOf(workstr.charAt(i)) == -1)
        break;
    }

    return workstr.substring(i);
  }

  private String[] parseQuoted(String workstr) throws Exception
  {
    return unescapeQuoted(workstr.substring(1));
  }

  private String[] unescapeQuoted(String workstr) throws Exception
  {
    // Returns the text after the closing quote and the unescaped
    // contents before it.

    char toks[] = workstr.toCharArray();
    char rets[] = new char[toks.length];
    int i, origi;
    // i counts the decoded characters written to rets, and origi counts the extra input characters
    // consumed by escapes, so toks[i + origi] is the next input character. For example, a\tb"rest
    // yields the contents a, tab, b and the remainder rest.
    for (origi = i = 0; i + origi < toks.length; i++)
    {
      char retVal = toks[i + origi];
      if (retVal == '\\')
      {
        char tmp = toks[i + origi + 1];
        origi++;

        switch (tmp)
        {
          case 'b':
          {
            retVal = '\b';
            break;
          }

          case 'n':
          {
            retVal = '\n';
            break;
          }

          case 'r':
          {
            retVal = '\r';
            break;
          }

          case 't':
          {
            retVal = '\t';
            break;
          }

          case 'u':
          {
            Exception ex = new Exception("invalid \\u sequence " + workstr.substring(i + origi - 1));
            if (toks.length <= i + origi + 4)
              throw ex;

            // After origi++, toks[i + origi] is the letter u, and the next four characters are
            // combined as hex nibbles; for example, backslash u0041 gives 0x41. Fewer than four
            // remaining characters, or a non-hex digit, throws.
            retVal = ((char) ((hexDigitValue(toks[i + origi + 1], ex) << 12) |
                (hexDigitValue(toks[i + origi + 2], ex) << 8) |
                (hexDigitValue(toks[i + origi + 3], ex) << 4) |
                hexDigitValue(toks[i + origi + 4], ex)));
            origi += 4;
            break;
          }

          case '\\':
          {
            retVal = '\\';
            break;
          }

          case '\"':
          {
            retVal = '\"';
            break;
          }

          case '\'':
          {
            retVal = '\'';
            break;
          }

          default:
            // Only the escapes for b, n, r, t, u, backslash, double quote and single quote are
            // accepted.
            throw new Exception("invalid \\ sequence " + workstr.substring(i + origi - 1));
        }
      }
      else if (retVal == '\"')
      {
        String[] retVals = new String[2];
        retVals[0] = workstr.substring(i+origi+1);
        retVals[1] = new String(rets, 0, i);
        return retVals;
      }

      rets[i] = retVal;
    }

    // Reached only when no unescaped closing quote appears before the end of the text.
    throw new Exception("Unterminated String constant: " + workstr);
  }

  /**
   * Takes a prebuilt exception so that a bad digit reports the whole escape sequence.
   */
  private int hexDigitValue(char c, Exception exIfBad)
    throws Exception
  {
    if (c >= '0' && c <= '9')
      return c - '0';
    else if (c >= 'a' && c <= 'f')
      return (c - 'a') + 10;
    else if (c >= 'A' && c <= 'F')
      return (c - 'A') + 10;
    else
      throw exIfBad;
  }

  protected String[] tokens;

  private final static String white = " \t\n\r";
}
