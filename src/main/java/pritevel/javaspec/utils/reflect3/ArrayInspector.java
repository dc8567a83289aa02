/*
 * Reads a Java array's JVM class name to learn its nesting depth and element type, and gives
 * reflective get and set on its top-level elements. check tells whether an object fits a type name
 * at a required depth, and falls back to a plain instance test when the object is not an array.
 * wrap turns arrays into inspectors, so toString prints contents recursively, and returns other
 * objects as they are.
 */
package pritevel.javaspec.utils.reflect3;

import java.lang.reflect.Array;

public class ArrayInspector {
  Object array;
  String type;
  int dimensions;
  int len = -1;
  /**
   * True when the element type is primitive, as in int[][].
   */
  boolean primitive;

  public static boolean check(Object O, String componentTypeName, int dimensionsReq) {
    try {
      ArrayInspector A = new ArrayInspector(O);
      // An array with more levels than required still fits a request for Object, since its inner
      // arrays are Objects; e.g. int[][] checked for java.lang.Object at depth 1 is true.
      if(A.dimensions > dimensionsReq) {
	return componentTypeName.equals("java.lang.Object");
      }
      if(A.dimensions < dimensionsReq) return false;
      if(A.type.equals(componentTypeName)) return true;
      if(A.primitive) return false;
      // For reference elements, the element class must be assignable to the requested type, e.g.
      // String[] passes a check for java.lang.Object at depth 1.
      return TypeChecks.isAssignableFrom(Class.forName(A.type), componentTypeName);
    }
    catch(Throwable T) {
      // A non-array or null makes the constructor throw, so only depth 0 can still match, through
      // a plain instance test.
      if (dimensionsReq > 0) return false;
      return TypeChecks.isInstance(O, componentTypeName);
    }
  }

  public int length() {
    return len;
  }

  public Object get(int n) {
    try {
      return Array.get(array, n);
    }
    catch (Exception E) {
      // Bad indexes or mismatched values surface as a ReflectionError that wraps the reflection
      // exception.
      throw new ReflectionError(E);
    }
  }
  
  public void set(int n, Object v) {
    try {
      Array.set(array, n, v);
    }
    catch (Exception E) {
      throw new ReflectionError(E);
    }
  }
  
  public String getComponentType() {
    return type;
  }
  public int getDimensions() {
    return dimensions;
  }

  public static Object wrap(Object O) {
    try {
      return new ArrayInspector(O);
    }
    catch(Throwable T) {
      return O;
    }
  }
  
  /**
   * Parses names such as "[[I" or "[Ljava.lang.String;": the count of leading '[' is the depth and
   * the rest names the element type. A name without '[' is rejected with an Error.
   */
  public ArrayInspector(Object O) {
    String className = O.getClass().getName();
    if(className.indexOf('[') == -1) {
      throw new Error("Not an array!");
    }
    
    int i = 0;
    while(className.charAt(i) == '[') i++;
    dimensions = i;
    // One letter left means a primitive descriptor; a reference type leaves "L...;", which is
    // longer.
    primitive = (className.length()-i) == 1;
    type = convert(className.substring(i));
    // Only the outer length is recorded; inner arrays may each differ.
    len = Array.getLength(O);
    array = O;
  }

  public static String getType(Class C) {
    return getType(C.getName());
  }
  public static String getType(String className) {
    if(className.indexOf('[') == -1) {
      throw new Error("Not an array!");
    }
    // One past the last '[' equals the bracket count, e.g. "[[I" gives 2 and the result "int[][]".
    int dims = 1 + className.lastIndexOf('[');
    String s = convert(className.substring(dims));
    for(int i = 0; i < dims; i++) {
      s = new StringBuffer(s).append("[]").toString();
    }
    return s;
  }
  
  /**
   * Maps a JVM element descriptor to its source-style name; an unknown first letter throws
   * InternalError.
   */
  private static String convert(String className) {
    char c = className.charAt(0);
    switch(c) {
    case 'L':
      // From "Ljava.lang.String;" to "java.lang.String"
      return className.substring(1, className.indexOf(';'));
    case 'Z':
      return "boolean";
    case 'B':
      return "byte";
    case 'C':
      return "char";
    case 'D':
      return "double";
    case 'F':
      return "float";
    case 'I':
      return "int";
    case 'J':
      return "long";
    case 'S':
      return "short";
    }
    throw new InternalError("Invalid class: " + className);
  }

  public String toString() {
    // Output looks like "int[3][]{ ... }": the outer length, then "[]" for each further level,
    // then the elements, each passed through wrap so nested arrays print the same way.
    String descrip = new StringBuffer(type).append("[").append(len).append("]").toString();
    for(int i = 1; i < dimensions; i++) {
      descrip = new StringBuffer(descrip).append("[]").toString();
    }
    descrip = new StringBuffer(descrip).append("{ ").toString();
    for(int i = 0; i < len; i++) {
      descrip = new StringBuffer(descrip).append(i > 0 ? ", " : "").append(wrap(get(i))).toString();
    }
    return new StringBuffer(descrip).append(" }").toString();
  }

  
  /**
   * Demo that prints several arrays; it needs at least one command-line argument.
   */
  public static void main(String args[]) throws Throwable {
    System.err.println(wrap(args));
    System.err.println(wrap(args[0]));
    
    byte[][] B = new byte[5][5];
    System.err.println(wrap(B));

    short[] S = new short[10];
    System.err.println(wrap(S));

    boolean[] BB = new boolean[10];
    System.err.println(wrap(BB));

    Thread[] T = new Thread[4];
    System.err.println(wrap(T));
    
    int[][] I = new int[3][];
    I[0] = new int[4];
    I[1] = new int[0];
    System.err.println(wrap(I));
  }
}
