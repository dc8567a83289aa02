/*
 * Re-indents source text by tracking brace depth. Each open brace outside comments and strings
 * raises the depth and each close brace lowers it. After every newline the old leading spaces and
 * tabs are dropped and replaced by two spaces per level. Flags for block comments, line comments
 * and strings stop braces inside them from counting.
 */
package pritevel.javaspec.utils.codegen;

public class CodeIndenter {
  /*package*/ static final String INDENT = "  ";
  public CodeIndenter() {
  }
  
  /**
   * baseIndentation is the starting depth and also pads the first line. If more close braces than
   * open braces appear, the depth goes negative and the pad becomes empty.
   */
  public static String indent(String text, int baseIndentation) {
    int indentation = baseIndentation;
    String pad = indentation(indentation);
    StringBuffer out = new StringBuffer(pad);
    int N = text.length();
    
    // parse the source 
    boolean inBlockComment = false;
    boolean inLineComment = false;
    boolean inString = false;

    char[] source = text.toCharArray();
    for(int i = 0; i < N; i++) {
      char c = source[i];
      
      switch (c) {
        case'{': 
          out.append("{");
          if (!inBlockComment && !inLineComment && !inString) {
            indentation++;
            pad = indentation(indentation);
          }
          break;
        case'}': 
          out.append("}");
          if (!inBlockComment && !inLineComment && !inString) {
            indentation--;
            pad = indentation(indentation);
          }
          break;
        case '/': // two-character comments.    
          out.append("/");
          if (!inBlockComment && !inLineComment && !inString) {
            if (i+1 < N && source[i+1] == '/') {
              inLineComment = true;
              i++;
              out.append("/");
            } else if (i+1 < N && source[i+1] == '*') {
              inBlockComment = true;
              i++;
              out.append("*");
            }
          }
          break;
        case '"':
          out.append("\"");
          // A quote inside a character literal does not open a string.
          if (!inBlockComment && !inLineComment && (inString || i == 0 || source[i-1] != '\'')) {
            inString = !inString;
          }
          break;
        case '\\': // escapes are copied whole.
          out.append("\\");
          // Copying the escaped character along with the backslash keeps an escaped quote from
          // toggling inString. A backslash right before a newline leaves the newline for its own
          // case, so it still re-indents.
          if (!inBlockComment && !inLineComment && i+1 < N && source[i+1] != '\n') {
            i++;
            out.append(source[i]);
          }
          break;
        case '*': // two-character comments.     
          out.append("*");
          if (inBlockComment && i+1 < N && source[i+1] == '/') {
            inBlockComment = false;
            i++;
            out.append("/");
          }
          break;
        case '\n':
          out.append("\n");
          // Skips the original indentation; the loop stops on the first character that is neither
          // a space nor a tab.
          for(++i; i < N && (source[i] == ' ' || source[i] == '\t'); i++) ;
          i--;
          // i is the last skipped whitespace; i+1 is the next real character
          if (!inBlockComment && !inLineComment && !inString && i+1 < N && source[i+1] == '}') {
            // A line that starts with a close brace is outdented one level here, because the brace
            // itself lowers the depth only when it is read.
            out.append(indentation(indentation-1));
          } else {
            // Whitespace at the very end of the text gets no pad, so the output does not end in
            // trailing spaces.
            out.append(i+1 == N ? "" : pad);
          }
          // A line comment always ends at its newline.
          inLineComment = false;
          break;
        default:
          out.append(c);
          break;
      }
    }
    return out.toString();
  }
  
  private static String indentation(int nspaces) {
    StringBuffer pad = new StringBuffer();
    for(int i = 0; i < nspaces; i++) pad.append(INDENT);
    return pad.toString();
  }
}
