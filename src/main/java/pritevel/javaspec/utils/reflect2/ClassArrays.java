package pritevel.javaspec.utils.reflect2;

/**
 * Turns type names as source writes them ("int", "java.lang.String[]") into classes.
 */
public class ClassArrays
{
   private static final Class[] PRIMITIVES = {
      Boolean.TYPE, Byte.TYPE, Character.TYPE, Short.TYPE, Integer.TYPE,
      Long.TYPE, Float.TYPE, Double.TYPE, Void.TYPE };

   public static Class convert (String type) throws ClassNotFoundException
   {
      type = type.trim();
      if (type.indexOf ('[') != -1)
      {
         // "int[][]" has the descriptor "[[I", which is also the name Class.forName takes.
         return Class.forName (new TypeSignature (type).toString().replace ('/', '.'));
      }
      for (int i = 0; i < PRIMITIVES.length; i++)
      {
         if (PRIMITIVES[i].getName().equals (type)) return PRIMITIVES[i];
      }
      return Class.forName (type);
   }

   public static Class[] toClasses (String[] types) throws ClassNotFoundException
   {
      Class[] ret = new Class[types.length];

      for (int i = 0; i < types.length; i++)
      {
         ret[i] = convert (types[i]);
      }
      return ret;
   }
}
