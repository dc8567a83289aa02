/*
 * Filters candidate type names down to those that fit a requested type. For primitives, fitting is
 * defined by the fixed widening order in widerTypes. For any other type, both names are loaded as
 * classes and compared with isAssignableFrom.
 */
package pritevel.javaspec.utils.generator;

import java.util.Vector;

import pritevel.javaspec.utils.codegen.Primitives;
import pritevel.javaspec.utils.reflect2.ClassArrays;
import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * Supports primitive (built-in Java) types.
 *
 */
public class TypeUtils {

  public static String[] filterByType(String[] names, String type, boolean exact) {
    if (names.length == 0) {
      // An empty list comes back as the same array, and no lookup is done.
      return names;
    }
    // A type that Primitives.toWrapperName knows is handled by name alone; any other type goes
    // through class loading below.
    if (Primitives.toWrapperName(type) != null) {
      NameList matches = new NameList(names);
      if (exact) {
        // With exact set, keeps the names that widerTypes allows for the type; for int those are
        // byte, char, short and int.
        return StringUtils.toArray(NameList.intersection(matches, new NameList(widerTypes(type))).members());
      }
      else if (matches.isMember(type)) {
        return StringUtils.singletonArray(type);
      }
      else {
        return new String[] {};
      }
    }
    else {
      // A name whose class cannot be loaded is skipped. If the requested type itself fails to
      // load, the result is empty.
      Vector v = new Vector();
      try {
        Class desired = ClassArrays.convert(type);
        for (int i = 0; i < names.length; i++) {
          try {
            Class candidate = ClassArrays.convert(names[i]);
            if (desired.isAssignableFrom(candidate)) {
              v.addElement(names[i]);
            }
          } catch (Throwable k) { }
        }
      } catch (Throwable j) { }
      return StringUtils.toArray(v);
    }
  }
  
  /**
   * Order matters: widerTypes works from each name's index, with short at index 2 as the dividing
   * point.
   */
  private static final String[] SIMPLE_TYPES = 
    new String[] { "byte", "char", "short", "int", "long", "float", "double" };
  
  private static Vector simpleTypeList = new Vector(SIMPLE_TYPES.length);
  
  static {
    for (int i = 0; i < SIMPLE_TYPES.length; i++) {
      simpleTypeList.addElement(SIMPLE_TYPES[i]);
    }
  }
  
  /**
   * Boolean stands alone.  int, long, float and double take every simple type
   * listed up to themselves; short takes byte and short; byte and char only themselves.
   */
  public static String[] widerTypes(String primitive) {
    if (primitive.equals("boolean")) {
      return StringUtils.singletonArray(primitive);
    }
    // Indexes are byte 0, char 1, short 2, and int through double 3 to 6.
    int i = simpleTypeList.indexOf(primitive);
    if (i < 0) {
      // Any other name, such as void or a class name, raises an Error rather than returning an
      // empty array.
      throw new Error(primitive + " is not simple.");
    }
    else if (i > 2) {
      // For long, i is 4, so the range 0 to 5 gives byte through long.
      return StringUtils.subArray(SIMPLE_TYPES, 0, i + 1);
    }
    else if (i < 2) {
      return StringUtils.singletonArray(primitive);
    }
    else {
      return new String[] { SIMPLE_TYPES[0], SIMPLE_TYPES[2] };
    }
  }
}
