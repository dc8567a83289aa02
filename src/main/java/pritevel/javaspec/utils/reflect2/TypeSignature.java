/*
 * Converts between Java type names such as "int[][]" or "java.lang.String" and JVM field
 * descriptors such as "[[I" or "Ljava/lang/String;". The constructors count bracket pairs and
 * encode the element type with code. decode reverses this, reading leading '[' characters as
 * dimensions.
 */
package pritevel.javaspec.utils.reflect2;

public final class TypeSignature
{
   private String descriptor;

   public String toString ()
   {
      return descriptor;
   }

   public TypeSignature (Class type)
   {
      this (TypeNames.convert (type));
   }

   // converts a type name such as "int[][]" into its descriptor form
   public TypeSignature (String type)
   {
      int i = type.indexOf ('[');
      int dimensions = 0;
      String pureType = type;

      if (i != -1)
      {
         // Each dimension takes the two characters "[]" from the first bracket onward. For
         // "int[][]", i = 3 and the length is 7, giving (7-3)/2 = 2 dimensions and a base type of
         // "int".
         dimensions = (type.length() - i) / 2;
         pureType = type.substring (0, i);
      }
      String prefix = "";

      if (dimensions > 0)
      {
         char[] cc = new char[dimensions];

         for (int j = 0; j < dimensions; j++) cc[j] = '[';
         prefix = new String (cc);
      }
      descriptor = prefix + code (pureType);
   }

   public static String code (String type)
   {
      if (type.equals ("byte"))       return "B";
      if (type.equals ("char"))       return "C";
      if (type.equals ("double"))     return "D";
      if (type.equals ("float"))      return "F";
      if (type.equals ("int"))        return "I";
      if (type.equals ("long"))       return "J";
      if (type.equals ("short"))      return "S";
      if (type.equals ("void"))       return "V";
      if (type.equals ("boolean"))    return "Z";

      // Any name that is not a primitive is treated as a class, with dots turned into slashes
      // inside L and ;, so "java.util.Map" gives "Ljava/util/Map;".
      return ("L" + type.replace ('.', '/') + ";");
   }

   public static String decode (String signature)
   {
      // Adding one to the last bracket index counts the brackets when all of them lead, as in
      // descriptors: "[[I" gives 2, and a signature without brackets gives 0.
      int dimensions = signature.lastIndexOf ('[')+1;
      String code = signature.substring (dimensions);
      String ret = null;

      switch (code.charAt (0))
      {
      default:
         // An unrecognised lead character raises IllegalArgumentException carrying the whole
         // signature. An empty remainder, as in "" or a signature ending in '[', fails earlier in
         // charAt.
         throw new IllegalArgumentException (signature);

      case 'B':
         ret = "byte"; break;

      case 'C':
         ret = "char"; break;

      case 'D':
         ret = "double"; break;

      case 'F':
         ret = "float"; break;

      case 'I':
         ret = "int"; break;

      case 'J':
         ret = "long"; break;

      case 'L':
         // A class name runs up to the first ';' with slashes turned back into dots, so
         // "Ljava/lang/String;" gives "java.lang.String".
         ret = code.substring (1, code.indexOf (';')).replace ('/', '.');
         break;

      case 'S':
         ret = "short"; break;

      case 'V':
         ret = "void"; break;

      case 'Z':
         ret = "boolean"; break;
      }
      // One "[]" is appended per counted dimension, so "[[I" ends as "int[][]".
      for (int i = 0; i < dimensions; i++)
      {
         ret += "[]";
      }
      return ret;
   }
}
