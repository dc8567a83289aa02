/*
 * Yields a type name for a Class or a type string. A Class reporting isArray, or a string starting
 * with "[", goes to ArrayInspector.getType, and other names come back unchanged.
 */
package pritevel.javaspec.utils.reflect2;

import pritevel.javaspec.utils.reflect3.ArrayInspector;

public class TypeNames
{
   public static String convert (Class type)
   {
      if (type.isArray())
      {
         return ArrayInspector.getType (type);
      }
      return type.getName();
   }

   public static String convert (String type)
   {
      if (type.startsWith ("["))
      {
         return ArrayInspector.getType (type);
      }
      return type;
   }
}
