/*
 * Converts between a package name plus a simple class name and a dotted fully qualified name, with
 * an empty string standing for no package; splitName undoes join when the class name itself has no
 * dot.
 */
package pritevel.javaspec.utils.reflect2;

public class NameUtils
{
   public static String join (String packageName, String className)
   {
      if (!packageName.equals (""))
      {
         packageName += ".";
      }
      return packageName + className;
   }

   public static String[] splitName (String fqname)
   {
      String packageName = "";
      String className = fqname;
      // Splits at the last dot, so "java.util.Map" gives {"java.util", "Map"}, and a name with no
      // dot gives {"", name}.
      int i = className.lastIndexOf ('.');

      if (i != -1)
      {
         packageName = className.substring (0, i);
         className = className.substring (i+1);
      }
      String[] ret = new String[2];
      ret[0] = packageName;
      ret[1] = className;
      return ret;
   }
}
