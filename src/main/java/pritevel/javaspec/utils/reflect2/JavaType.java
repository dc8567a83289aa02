package pritevel.javaspec.utils.reflect2;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A type as source code names it: a primitive or class name followed by array brackets. Simple
 * class names are resolved to qualified ones through the import lines and the package of the
 * source, in the order javac uses: single-type imports, the package itself, then the on-demand
 * imports and java.lang. "Vector[]" with "import java.util.*;" gives "java.util.Vector[]". A name
 * that resolves to no class is kept as written.
 */
public class JavaType implements Serializable
{
   private static final String[] PRIMITIVES =
      {"boolean", "byte", "char", "short", "int", "long", "float", "double", "void"};

   private String name;         // resolved name, without brackets
   private int dimensions;
   private boolean found;       // a primitive, or a class that the class path holds
   private boolean loaded;      // the class could be loaded

   public JavaType (String type)
   {
      this (type, null, "", true);
   }

   public JavaType (String type, StringValue imports, String packageName)
   {
      this (type, imports, packageName, true);
   }

   /**
    * With load false, classes are only looked up as class files and never loaded, so
    * isClassLoaded stays false for them.
    */
   public JavaType (String type, StringValue imports, String packageName, boolean load)
   {
      String base = type.trim();
      int i = base.indexOf ('[');

      if (i != -1)
      {
         for (int j = i; j < base.length(); j++)
         {
            if (base.charAt (j) == '[') dimensions++;
         }
         base = base.substring (0, i).trim();
      }
      name = base;
      if (isPrimitive())
      {
         found = true;
         return;
      }
      String[] candidates = candidates (base, imports == null ? "" : imports.value(),
                                        packageName == null ? "" : packageName);

      for (int k = 0; k < candidates.length; k++)
      {
         if (lookup (candidates[k], load))
         {
            name = candidates[k];
            return;
         }
      }
   }

   private JavaType (JavaType other, int dimensions)
   {
      this.name = other.name;
      this.found = other.found;
      this.loaded = other.loaded;
      this.dimensions = dimensions;
   }

   // qualified names a simple name may stand for, in the order they are tried
   private static String[] candidates (String base, String imports, String packageName)
   {
      Vector v = new Vector();

      if (base.indexOf ('.') != -1)
      {
         v.addElement (base);
      }
      else
      {
         Vector onDemand = new Vector();
         StringTokenizer st = new StringTokenizer (imports, ";\r\n");

         while (st.hasMoreTokens())
         {
            String imp = st.nextToken().trim();

            if (!imp.startsWith ("import ")) continue;
            imp = imp.substring (7).trim();
            if (imp.startsWith ("static ")) continue;
            if (imp.endsWith (".*"))
            {
               onDemand.addElement (imp.substring (0, imp.length() - 1) + base);
            }
            else if (imp.equals (base) || imp.endsWith ("." + base))
            {
               v.addElement (imp);
            }
         }
         v.addElement (NameUtils.join (packageName, base));
         for (int k = 0; k < onDemand.size(); k++)
         {
            v.addElement (onDemand.elementAt (k));
         }
         v.addElement ("java.lang." + base);
      }
      String[] ret = new String[v.size()];
      v.copyInto (ret);
      return ret;
   }

   private boolean lookup (String className, boolean load)
   {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      if (cl == null) cl = JavaType.class.getClassLoader();
      if (load)
      {
         try
         {
            Class.forName (className, false, cl);
            found = loaded = true;
            return true;
         }
         catch (Throwable t)
         {}
      }
      found = (cl != null && cl.getResource (className.replace ('.', '/') + ".class") != null);
      return found;
   }

   /**
    * The name with its brackets, e.g. "java.lang.String[][]".
    */
   public String toString ()
   {
      String ret = name;

      for (int i = 0; i < dimensions; i++) ret += "[]";
      return ret;
   }

   /**
    * The resolved name without brackets.
    */
   public String getQualifiedName ()
   {
      return name;
   }

   public int getArrayDimensions ()
   {
      return dimensions;
   }

   /**
    * The type of this array's elements: one dimension fewer.
    */
   public JavaType elementType ()
   {
      return new JavaType (this, dimensions > 0 ? dimensions - 1 : 0);
   }

   /**
    * True when the base type is a primitive one (void included), whose values need no class.
    */
   public boolean isPrimitive ()
   {
      for (int i = 0; i < PRIMITIVES.length; i++)
      {
         if (PRIMITIVES[i].equals (name)) return true;
      }
      return false;
   }

   /**
    * True for a primitive, or for a class that was found on the class path.
    */
   public boolean isFound ()
   {
      return found;
   }

   public boolean isClassLoaded ()
   {
      return loaded;
   }

   public boolean isString ()
   {
      return dimensions == 0 && name.equals ("java.lang.String");
   }

   /**
    * True when the name can stand as a variable's type: a primitive other than void, or dotted
    * Java identifiers.
    */
   public boolean isValid ()
   {
      if (name.equals ("void")) return false;
      if (name.length() == 0 || name.startsWith (".") || name.endsWith (".")) return false;

      StringTokenizer st = new StringTokenizer (name, ".", true);
      boolean dot = true;

      while (st.hasMoreTokens())
      {
         String part = st.nextToken();

         if (part.equals ("."))
         {
            if (dot) return false;
            dot = true;
            continue;
         }
         dot = false;
         if (!Character.isJavaIdentifierStart (part.charAt (0))) return false;
         for (int i = 1; i < part.length(); i++)
         {
            if (!Character.isJavaIdentifierPart (part.charAt (i))) return false;
         }
      }
      return true;
   }

   public boolean equals (Object o)
   {
      return (o instanceof JavaType) && toString().equals (o.toString());
   }

   public int hashCode ()
   {
      return toString().hashCode();
   }
}
