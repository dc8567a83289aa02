/*
 * Keeps a process-wide registry of lightweight class descriptions keyed by class name. Each new
 * instance registers itself, and forName looks one up, throwing ClassNotFoundException when it is
 * absent. Superclass and interface links are held only as names and are resolved through the
 * registry at call time, so a description can be built before its supertypes are registered.
 */
package pritevel.javaspec.utils.reflect2;

import java.util.Hashtable;
import java.util.Vector;

public final class ClassInfo
{
   private String name;             // name of the class
   private String superName;        // superclass name; may be null
   private String[] interfaceNames; // names of the implemented interfaces

   private boolean interfaceFlag;   // true if interface

   private static Hashtable registry = new Hashtable();

   public ClassInfo (String name, String superName, Vector interfaceNames, boolean interfaceFlag)
   {
      this.name = name;
      this.superName = superName;
      this.interfaceNames = new String[interfaceNames.size()];
      interfaceNames.copyInto (this.interfaceNames);
      this.interfaceFlag = interfaceFlag;

      // Registering in the constructor means a later instance with the same name replaces the
      // earlier one in the registry.
      registry.put (this.name, this);
   }

   public static ClassInfo forName (String name) throws ClassNotFoundException
   {
      Object obj = registry.get (name);
      if (obj == null)
      {
         throw new ClassNotFoundException (name);
      }
      return ((ClassInfo)obj);
   }

   public String getName ()
   {
      return name;
   }

   public ClassInfo getSuperclass ()
   {
      if (superName == null)
      {
         return null;
      }
      try
      {
         return ClassInfo.forName (superName);
      }
      catch (Exception e)
      {
         // Any lookup failure, such as an unregistered superclass, yields null, the same result as
         // having no superclass.
         return null;
      }
   }

   public ClassInfo[] getInterfaces ()
   {
      ClassInfo[] ret = new ClassInfo[interfaceNames.length];

      for (int i = 0; i < interfaceNames.length; i++)
      {
         try
         {
            // An unregistered interface leaves its slot null, so the result keeps the length of
            // interfaceNames and may hold gaps.
            ret[i] = ClassInfo.forName (interfaceNames[i]);
         }
         catch (Exception e)
         {}
      }
      return ret;
   }

   public String getSuperName ()
   {
      return superName;
   }

   public String[] getInterfaceNames ()
   {
      return interfaceNames;
   }

   public boolean isInterface ()
   {
      return interfaceFlag;
   }

   public String toString ()
   {
      return ((isInterface () ? "interface " : "class ") + getName ());
   }
}
