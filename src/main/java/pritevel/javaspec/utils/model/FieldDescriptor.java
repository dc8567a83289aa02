package pritevel.javaspec.utils.model;

import java.io.Serializable;

import pritevel.javaspec.utils.reflect2.JavaType;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.reflect2.ParseException;
import pritevel.javaspec.utils.reflect2.StringValue;

/**
 * Describes a field: its package and class, name, access mode, static and final flags and type.
 * As a member it is read like a method without parameters: a static field needs no value, an
 * instance field the object that holds it.
 */
public class FieldDescriptor implements MemberDescriptor, Serializable
{
   private String packageName;
   private String className;
   private String name;
   private String modifiers;
   private boolean staticFlag;
   private String type;
   private boolean finalFlag;

   public FieldDescriptor (String packageName, String className, String name, String modifiers,
                           boolean staticFlag, String type, boolean finalFlag)
   {
      this.packageName = packageName;
      this.className = className;
      this.name = name;
      this.modifiers = modifiers;
      this.staticFlag = staticFlag;
      this.type = type;
      this.finalFlag = finalFlag;
   }

   public FieldDescriptor (String packageName, String className, String name, String modifiers,
                           boolean staticFlag, String type)
   {
      this (packageName, className, name, modifiers, staticFlag, type, false);
   }

   public String getPackageName ()
   {
      return packageName;
   }

   /**
    * The simple name of the declaring class, as MethodDescriptor.getName gives it.
    */
   public String getName ()
   {
      return className;
   }

   /**
    * The field name.
    */
   public String getDescriptor ()
   {
      return name;
   }

   public String mode ()
   {
      return modifiers;
   }

   public boolean isStatic ()
   {
      return staticFlag;
   }

   public boolean isFinal ()
   {
      return finalFlag;
   }

   public String getReturnType ()
   {
      return type;
   }

   /**
    * True for public, protected and package access, as for MethodDescriptor.
    */
   public boolean isNonPrivate ()
   {
      return modifiers.equals ("public") || modifiers.equals ("protected") || modifiers.equals ("");
   }

   /**
    * Instance fields show an object's state; static ones do not.
    */
   public boolean isDisplayable ()
   {
      return !staticFlag;
   }

   public String getDeclaration ()
   {
      String ret = modifiers.equals ("") ? "" : modifiers + " ";

      if (staticFlag) ret += "static ";
      return ret + type + " " + name;
   }

   public String toString ()
   {
      String ret = modifiers.equals ("") ? "" : modifiers + " ";

      if (staticFlag) ret += "static ";
      if (finalFlag) ret += "final ";
      return ret + type + " " + name;
   }

   public JavaType getType ()
   {
      return getType (new StringValue (""));
   }

   public JavaType getType (StringValue form)
   {
      return new JavaType (type, form, packageName);
   }

   public JavaType[] getParams ()
   {
      return getParams (new StringValue (""));
   }

   /**
    * None for a static field; the declaring class for an instance field.
    */
   public JavaType[] getParams (StringValue form)
   {
      if (staticFlag) return new JavaType[0];
      return new JavaType[] { new JavaType (className, form, packageName) };
   }

   /**
    * "pkg.C.f" for a static field, "x.f" for an instance field read from argumentNames {"x"}.
    */
   public String toCallString (String[] argumentNames) throws ParseException
   {
      if (argumentNames.length != (staticFlag ? 0 : 1)) throw new ParseException ("Wrong number of arguments.");
      return (staticFlag ? NameUtils.join (packageName, className) : argumentNames[0]) + "." + name;
   }
}
