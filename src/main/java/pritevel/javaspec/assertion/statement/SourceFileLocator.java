package pritevel.javaspec.assertion.statement;

import pritevel.javaspec.io.PropertyBackedNames;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

/** Finds the source file generated for a named test of a method.
  */
public class SourceFileLocator {

  /** @return the path of the generated java source of test "name" of the
    *         method, e.g. ST/a/b/C_0_fZint_xx0.java.
    */
  public static String locate(MethodDescriptor method, String name) {
    return OutputPath.sourceFilePath(Utils.join(method.getPackageName(),
                                     PropertyBackedNames.className(method, name)));
  }

}
