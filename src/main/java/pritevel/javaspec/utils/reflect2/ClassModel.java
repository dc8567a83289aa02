/*
 * Describes one class or interface as modifier flags, package and class names, an optional
 * superclass and interface list taken from a ClassInfo, and an array of member descriptors.
 * Accessors split the members into methods and fields. toString and toSourceString render
 * declaration-like text, and the latter filters members by one of the access levels ALL,
 * NON_PRIVATE or PUBLIC_ONLY. getReturnCode scans the methods for a StatusCodes value above NONE,
 * and Sort orders methods through MergeSorter.
 */
package pritevel.javaspec.utils.reflect2;

import java.util.Vector;

import pritevel.javaspec.utils.model.FieldDescriptor;
import pritevel.javaspec.utils.model.MemberDescriptor;
import pritevel.javaspec.utils.sort.MergeSorter;

// ==================================================================
// ClassModel Class
// ==================================================================
public class ClassModel implements StatusCodes
{
   /**
    * Access levels for toSourceString(int); a value other than these three lets no member through
    * the filter.
    */
   public static final int ALL = 0;
   public static final int NON_PRIVATE = 1;
   public static final int PUBLIC_ONLY = 2;

   /**
    * May mix MethodDescriptor and FieldDescriptor entries. getMethods and getFields pick them out by type
    * and keep their original order.
    */
   protected MemberDescriptor[] members;
   protected boolean publicFlag;
   protected boolean interfaceFlag;
   protected boolean abstractFlag;
   protected boolean finalFlag;
   protected String Package;
   protected String Class;
   /**
    * superName and interfaceNames stay null unless a ClassInfo is passed to the constructor.
    */
   protected String superName;

   // names of the implemented interfaces
   protected String[] interfaceNames;

   //----------------------------------------------------
   public MemberDescriptor[] getMembers ()
   {
      return members;
   }

   public MethodDescriptor[] getMethods ()
   {
      Vector lst = new Vector();

      for (int i = 0; i < members.length; i++)
      {
         if (members[i] instanceof MethodDescriptor)
         {
            lst.addElement (members[i]);
         }
      }
      MethodDescriptor[] ret = new MethodDescriptor[lst.size()];

      lst.copyInto (ret);
      return ret;
   }

   public FieldDescriptor[] getFields ()
   {
      Vector lst = new Vector();
      for (int i = 0; i < members.length; i++)
      {
         if (members[i] instanceof FieldDescriptor)
         {
            lst.addElement (members[i]);
         }
      }
      FieldDescriptor[] ret = new FieldDescriptor[lst.size()];

      lst.copyInto (ret);
      return ret;
   }

   //----------------
   public MethodDescriptor[] getSortedMethods ()
   {
      return (Sort (getMethods ()));
   }

   //----------------------------------------------------
   public boolean isPublic ()
   {
      return publicFlag;
   }

   public boolean isInterface ()
   {
      return interfaceFlag;
   }

   public boolean isAbstract ()
   {
      return abstractFlag;
   }

   public boolean isFinal ()
   {
      return finalFlag;
   }

   public String getPackageName ()
   {
      return Package;
   }

   public String className ()
   {
      return Class;
   }

   public String getSuperName ()
   {
      return superName;
   }

   public String[] interfaces ()
   {
      return interfaceNames;
   }

   //----------------------------------------------------
   public ClassModel (String packageName, String className, boolean isPublic, boolean isInterface, boolean isAbstract, boolean isFinal, MemberDescriptor[] methods)
   {
      // With no ClassInfo, the superclass and interface fields stay null, so toSourceString emits
      // no extends or implements clause.
      this (packageName, className, isPublic, isInterface, isAbstract, isFinal, methods, null);
   }

   public ClassModel (String packageName, String className, boolean isPublic, boolean isInterface, boolean isAbstract, boolean isFinal, MemberDescriptor[] members, ClassInfo ci)
   {
      this.Package = packageName;
      this.Class = className;
      this.publicFlag = isPublic;
      this.interfaceFlag = isInterface;
      this.abstractFlag = isAbstract;
      this.finalFlag = isFinal;
      this.members = members;

      if (ci != null)
      {
         this.superName = ci.getSuperName();
         // The array is shared with the ClassInfo rather than copied.
         this.interfaceNames = ci.getInterfaceNames();
      }
   }

   //----------------------------------------------------
   public String toString ()
   {
      String ret = "";

      ret += (publicFlag ? "public " : "");
      ret += (abstractFlag ? "abstract " : "");
      ret += (finalFlag ? "final " : "");
      ret += (interfaceFlag ? "interface " : "class ");
      // join drops the dot for an empty package, so ("", "Foo") gives "Foo" and ("a.b", "Foo")
      // gives "a.b.Foo"; Package must not be null because join calls equals on it.
      ret += NameUtils.join (Package, Class);
      ret += " {\n";
      for (int i = 0; i < members.length; i++)
      {
         // Uses each member's toString, whereas toSourceString uses getDeclaration; this form also
         // has no extends or implements clause.
         ret += members[i] + ";\n";
      }
      ret += "}\n";
      return ret;
   }

   public String toSourceString ()
   {
      return (toSourceString (ALL));
   }

   public String toSourceString (int access)
   {
      String ret = "";

      ret += (publicFlag ? "public " : "");
      ret += (abstractFlag ? "abstract " : "");
      ret += (finalFlag ? "final " : "");
      ret += (interfaceFlag ? "interface " : "class ");
      ret += NameUtils.join (Package, Class);

      // superclass clause --------------
      if (superName != null)
      {
         ret += " extends " + superName;
      }

      // implements clause --------------
      if (interfaceNames != null && interfaceNames.length > 0)
      {
         // The first name is written without a leading comma, so names {"A", "B"} give "
         // implements A, B".
         ret += " implements "+ interfaceNames[0];
         for (int i = 1; i < interfaceNames.length; i++)
         {
            ret += ", "+ interfaceNames[i];
         }
      }
      ret += " {\n";

      // members ----------
      for (int i = 0; i < members.length; i++)
      {
         String suffix = members[i].getDeclaration() + ";\n";
         String status = members[i].mode();

         // PUBLIC_ONLY keeps only members whose mode is exactly "public". NON_PRIVATE keeps every
         // member whose mode is not "private", so any other mode string passes.
         if (access == ALL
         ||  (access == PUBLIC_ONLY   && status.equals ("public"))
         ||  (access == NON_PRIVATE   && !status.equals ("private")))
         {
            ret += suffix;
         }
      }
      ret += "}\n";
      return ret;
   }

   //=============================================================
   // returns the first method status code above NONE, else NONE
   //------------------------------------------------------------
   public int getReturnCode ()
   {
      // Fields are skipped and methods are checked in array order, so the first qualifying one
      // wins. NONE is the lowest code, so for statuses NONE, INVALID and 5 the result is INVALID
      // (-35).
      for (int i = 0; i < members.length; i++)
      {
         if (members[i] instanceof MethodDescriptor)
         {
            int rc = ((MethodDescriptor)members[i]).getMainStatus();

            if (rc > NONE)
            {
               return rc;
            }
         }
      }
      return NONE;
   }

   //=============================================================
   // sorts methods by member order
   //------------------------------------------------------------
   public static MethodDescriptor[] Sort (MethodDescriptor[] md)
   {
      // Ordering is decided by the MemberOrder.INSTANCE comparator, and the result is cast back to
      // a MethodDescriptor array.
      return ((MethodDescriptor[])MergeSorter.sort (MemberOrder.INSTANCE, md));
   }
}
