/*
 * Removes comments one at a time: it cuts whichever opener comes first and recurses on the rest. A
 * block comment becomes a line separator. A line comment is cut up to, but not including, its
 * newline, so the line break survives.
 */
package pritevel.javaspec.utils.codegen;

import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;

/**
 * Removes single, and multi-line comments.
 */
public class CommentStripper implements LineSeparatorConstants {
  public static String stripComments(String text) {
    int pos = text.indexOf("//");
    int blockPos = text.indexOf("/*");
    
    if (pos < 0) {
      if (blockPos < 0) return text;
      int endPos = text.indexOf("*/", blockPos+2);
      // An unclosed block comment leaves the remaining text untouched.
      if (endPos < 0) return text;
      return text.substring(0, blockPos) +
             LINE_SEPARATOR +
             stripComments(text.substring(endPos+2));
    }
    if (blockPos >= 0 && blockPos < pos) { // block comment
      int endPos = text.indexOf("*/", blockPos+2);
      if (endPos < 0) return text;
      return text.substring(0, blockPos) +
             LINE_SEPARATOR +
             stripComments(text.substring(endPos+2));
    }

    int endPos = text.indexOf('\n', pos);
    if (endPos < 0) return text.substring(0, pos);
    return text.substring(0, pos) +
           stripComments(text.substring(endPos));
  }
}
