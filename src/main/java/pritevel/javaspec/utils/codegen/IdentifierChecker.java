/*
 * Checks names in two steps: a Regex match for shape, then a keyword test, since the pattern alone
 * accepts words such as class.
 */
package pritevel.javaspec.utils.codegen;

import pritevel.javaspec.utils.pattern.automaton.Regex;
import pritevel.javaspec.utils.reflect2.JavaKeywords;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * Simple checks that a given text is a valid Java identifier
 * or qualified name, i.e. well-formed and not a Java keyword.
 */
public class IdentifierChecker {
  final static String IDENTIFIER_REGEX =
    "[A-Za-z_$][0-9A-Za-z_$]*";

  public static Regex IDENTIFIER_PATTERN = new Regex(IDENTIFIER_REGEX);
  public static Regex QUALIFIED_NAME_PATTERN = new Regex(
    IDENTIFIER_REGEX + "{" + ".[A-Za-z_$][0-9A-Za-z_$]*}*"
  );

  public static boolean isValidIdentifier(String text) {
    if (!IDENTIFIER_PATTERN.match(text)) return false;
    if (JavaKeywords.isKeyword(text)) return false;
    return true;
  }
  
  public static boolean isValidQualifiedName(String text) {
    // The empty string is accepted here before any pattern check. Only isValidQualifiedNameParts
    // runs the pattern on it.
    if (text.equals("")) return true;
    return isValidQualifiedNameParts(text);
  }

  public static boolean isValidQualifiedNameParts(String text) {
    if (!QUALIFIED_NAME_PATTERN.match(text)) return false;
    // Each dot-separated part is tested, so java.lang.int fails on its last part even though the
    // pattern matches.
    String[] names = StringUtils.split(text, '.', false);
    for(int i = 0; i < names.length; i++) {
      if (JavaKeywords.isKeyword(names[i])) return false;
    }
    return true;
  }
}
