/*
 * Finds calls to assert_-prefixed methods, askTester or skipIf that come right after an SP token,
 * registers each call's text with an AssertionCollector, and appends the name it returns as a last
 * quoted argument. The public entry masks comments and strings once. The private worker tokenizes
 * that masked code but cuts and rebuilds the raw text, then recurses on the rest after each
 * rewritten call. Parenthesis matching skips nested parentheses and string and char literals.
 */
package pritevel.javaspec.assertgen;

import pritevel.javaspec.utils.tools.javap.CommentMasker;
import pritevel.javaspec.utils.tools.javap.DelimitedTokenizer;
import pritevel.javaspec.utils.utils.StringUtils;

/* Class to search for assert, askTester and skipIf calls in source code
 */

public class AssertRewriter {

  public static String rewriteAsserts(String str, AssertionCollector asserts, boolean sourceRef){
    CommentMasker masker = new CommentMasker(str);
    String code = masker.withoutCommentsAndStrings();
    return(rewriteAsserts(str,code,asserts,sourceRef,0));
  }
  /**
   * Positions found in the masked code are used directly as indices into str, so both must line up
   * character for character; offset is where str starts in the full text, keeping collector
   * indices absolute.
   */
  private static String rewriteAsserts(String str, String code, AssertionCollector asserts, boolean sourceRef, int offset){
    DelimitedTokenizer tok = new DelimitedTokenizer(code);

    boolean afterSP = false;
    int posSP = 0;
    while(tok.hasMoreTokens()){
      String s = tok.nextToken();
      if(s.equals("SP")){
        afterSP = true;
        posSP = tok.getPosition() - 2;   // 2 should be length of "SP"
        continue;
      } else if(afterSP && (s.startsWith("assert_") || s.equals("askTester") || s.equals("skipIf"))){
        // Now we found a call in an SP function
        // Get the position of the argument list's '('
        int parenPos = tok.getPosition();
        // Scans the raw text forward from the token's position to the argument list's opening
        // parenthesis.
        int i = parenPos;
        while(str.charAt(i)!='('){
          i++;
        }
        parenPos = i;
        // End of argument list
        int endParen = findCloseParen(str, parenPos);
        // An unmatched parenthesis leaves the rest of the text unrewritten from this point on.
        if(endParen==-1){
          System.err.println("Matching parentheses: "+str.substring(parenPos));
          return(str);
        }
        // Argument list of this new call
        String parenList = str.substring(parenPos+1,endParen);
        // Remainder of the string up to and including the '('
        String prefix = str.substring(0, parenPos+1);
        String postfix = str.substring(endParen);

        // Substring that represents the entire call
        String sp = str.substring(posSP, endParen+1);
        String ref = "unknown";
        int bIndx = offset+posSP;
        int eIndx = offset+endParen+1;
        if(s.startsWith("assert_")){
          ref = asserts.assert_(bIndx, eIndx, sp, sourceRef);
        }
        if(s.equals("askTester")){
          ref = asserts.askTester(bIndx, eIndx, sp, sourceRef);
        }
        if(s.equals("skipIf")){
          ref = asserts.skipIf(bIndx, eIndx, sp, sourceRef);
        }
        // For an argument list (x) and ref A1, prefix ends with "(", then x, then , "A1", then
        // postfix begins with the closing ")", giving (x, "A1").
        return(prefix+parenList+", "+"\""+ref+"\""+
          rewriteAsserts(postfix, code.substring(endParen),asserts,sourceRef,offset+endParen));
      }
      afterSP = false;
    }
    return(str);
  }

  // Escape a line inside single or double quotes
  static String escapeLine(String str){
    // Each newline becomes a space and each quote gets a backslash, recursing on the rest after
    // every replacement: a"b, newline, c gives a\"b c.
    for(int i=0; i<str.length(); i++){
      char c = str.charAt(i);
      if(c=='\n'){
        return(str.substring(0,i)+" "+escapeLine(str.substring(i+1)));
      } else if(c=='"'){
        return(str.substring(0,i)+"\\\""+escapeLine(str.substring(i+1)));
      }else if(c=='\''){
        return(str.substring(0,i)+"\\'"+escapeLine(str.substring(i+1)));
      }
    }
    return(str);
  }

  // Find delimiters
  static int findStringEnd(String str, int pos){
    // A backslash skips the next character, so an escaped quote does not end the literal; -1 means
    // it is unterminated.
    int i = pos+1;
    while(i<str.length()){
      if(str.charAt(i) == '"'){
        return(i);
      } else if(str.charAt(i) == '\\'){
        i++;
      }
      i++;
    }
    return(-1);
  }
  static int findCharEnd(String str, int pos){
    int i = pos+1;
    while(i<str.length()){
      if(str.charAt(i) == '\''){
        return(i);
      } else if(str.charAt(i) == '\\'){
        i++;
      }
      i++;
    }
    return(-1);
  }
  /**
   * A nested '(' jumps to its own closing ')', which the i++ below then steps past; literals are
   * skipped the same way, and any unmatched part yields -1.
   */
  static int findCloseParen(String str, int pos){
    int i = pos+1;
    while(i<str.length()){
      if(str.charAt(i) == ')'){
        return(i);
      } else if(str.charAt(i) == '('){
        i = findCloseParen(str,i);
          if(i==-1) return(-1);
      }
      if(str.charAt(i) == '\"'){
        i = findStringEnd(str,i);
          if(i==-1) return(-1);
      }
      if(str.charAt(i) == '\''){
        i = findCharEnd(str,i);
          if(i==-1) return(-1);
      }
      i++;
    }
    return(-1);
  }

  // Command line test
  public static void main(String[] args) throws java.io.IOException {
    // Prints the file named by the first argument, then its rewritten form using a fresh
    // collector.
    String file = StringUtils.readFile(args[0]);
    System.out.println("Test file:");
    System.out.println(file);

    System.out.println("");
    System.out.println("Asserts:");

    AssertionCollector asserts = new AssertionCollector();
    System.out.println(rewriteAsserts(file, asserts, true));

    System.out.println("");
  }
}
