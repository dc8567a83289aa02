/*
 * Normalizes import declarations. It strips comments, splits on semicolons and reduces each piece
 * to one import line with spaces and tabs removed from the name. The lines are gathered in a
 * NameList and then concatenated.
 */
package pritevel.javaspec.utils.codegen;

import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.utils.StringUtils;

public class ImportProcessor {

  public static String processImports(String text) {
    text = CommentStripper.stripComments(text);
    String[] imports = StringUtils.split(text, ';');
    NameList nameList = new NameList();
    for(int i = 0; i < imports.length; i++) {
      String javaImport = parseImport(imports[i]);
      nameList.add(javaImport);
    }
    return StringUtils.concat(StringUtils.toArray(nameList.members()));
  }

  static String parseImport(String text) {
    int pos = text.indexOf("import");
    // Pieces without the word import become empty strings, and these are still added to the list.
    if (pos == -1) return "";
    text = text.substring(pos + "import".length());
    text = text.substring(0, text.indexOf(';'));
    text = StringUtils.removeChar(text, ' ');
    text = StringUtils.removeChar(text, '\t');
    return "import " + text + ";\n";
  }


}
