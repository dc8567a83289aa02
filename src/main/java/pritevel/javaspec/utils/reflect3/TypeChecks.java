/*
 * Type tests that take the class as a name; an exception while loading that class makes the answer
 * false instead of propagating.
 */
package pritevel.javaspec.utils.reflect3;

public class TypeChecks {

  public static boolean isInstance(Object O, String type) {
    try {
      return Class.forName(type).isInstance(O);
    }
    catch (Exception E) {
      return false;
    }
  }
  public static boolean isAssignableFrom(Class T, String className) {
    try {
      // True when T is the named class or a subtype of it.
      return Class.forName(className).isAssignableFrom(T);
    }
    catch (Exception E) {
      return false;
    }
  }


}
