/*
 * Maps the eight primitive type names to wrapper names. Builds source snippets that give a default
 * value, box a value, or unbox a value of a named type. Other names are treated as reference
 * types.
 */
package pritevel.javaspec.utils.codegen;

public class Primitives {
  /**
   * Returns null for any non-primitive name, and the other methods use that null as their
   * reference-type test.
   */
  public static String toWrapperName(String primitiveName) {
    if (primitiveName.equals("boolean")) return "Boolean";
    if (primitiveName.equals("int")) return "Integer";
    if (primitiveName.equals("byte")) return "Byte";
    if (primitiveName.equals("short")) return "Short";
    if (primitiveName.equals("char")) return "Character";
    if (primitiveName.equals("long")) return "Long";
    if (primitiveName.equals("double")) return "Double";
    if (primitiveName.equals("float")) return "Float";
    return null;
  }

  /**
   * Takes a wrapper name, not a primitive name, so unboxValue converts to the wrapper first.
   */
  static String unboxMethodName(String type) {
    if (type.equals("Boolean")) {
      return "booleanValue";
    } else if (type.equals("Integer")) {
      return "intValue";
    } else if (type.equals("Byte")) {
      return "byteValue";
    } else if (type.equals("Short")) {
      return "shortValue";
    } else if (type.equals("Character")) {
      return "charValue";
    } else if (type.equals("Long")) {
      return "longValue";
    } else if (type.equals("Double")) {
      return "doubleValue";
    } else if (type.equals("Float")) {
      return "floatValue";
    }
    return null;
  }

  /**
   * defaultValue("Object") = "null"
   * defaultValue("boolean") = "false"
   * defaultValue("int") = "(int)0"
   */
  public static String defaultValue(String type) {
    if (toWrapperName(type) == null) return "null";
    if (type.equals("boolean")) return "false";
    // Every primitive except boolean gets a cast zero, e.g. "(char)0".
    return "(" + type + ")0";
  }

  /**
   * boxValue("int", "1") = "Integer.valueOf(1)"
   * boxValue("String", "foo") = "foo"
   */
  public static String boxValue(String type, String value) {
    String wrapper = toWrapperName(type);
    if (wrapper == null) return value;
    return wrapper + ".valueOf(" + value + ")";
  }

  public static String unboxValue(String type, String value) {
    // Object is returned uncast, because an Object value needs no conversion.
    if (type.equals("Object")) return value;
    String wrapper = toWrapperName(type);
    // Other reference types get a plain cast: unboxValue("String", "v") gives "(String)v".
    if (wrapper == null) return "(" + type + ")" + value;
    String unbox = unboxMethodName(wrapper);
    // For type int and value v this gives ((Integer)v).intValue().
    return "((" + wrapper + ")" + value + ")." + unbox + "()";
  }
}
