/*
 * Links a source-level MethodDescriptor to its compiled method. signatureParts builds the
 * qualified class name, the bytecode method name ("<init>" for constructors) and a JVM descriptor,
 * and find matches the name and descriptor against a Method array. resolveMethod and runMethodCode
 * load the class through ClassXref and locate the method that way. resolveMethod wraps the result
 * in a CacheKey, while runMethodCode runs a ValueExtractor over the method's code and collects the
 * boxed values. Both log any Throwable and return null.
 */
package pritevel.javaspec.utils.reflect2;

import pritevel.javaspec.utils.bytecode.MethodFrame;
import pritevel.javaspec.utils.bytecode.ValueExtractor;
import pritevel.javaspec.utils.regex.CacheKey;
import pritevel.javaspec.utils.regex.Diagnostic;
import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.tools.classfile.Method;
import pritevel.javaspec.utils.tools.classfile.MethodCodeAttribute;
import pritevel.javaspec.utils.tools.factory.ClassXref;
import pritevel.javaspec.utils.utils.DebugLog;

public class MethodHelper
{
   //-----------------------------------------------
   public static String getClassName (MethodDescriptor md)
   {
      // getName() is used here as the simple class name, while getMethodName() is the method name.
      return (NameUtils.join (md.getPackageName(), md.getName()));
   }

   //----------------------------------------
   public static String[] signatureParts (MethodDescriptor md, StringValue loader)
   {
      String packageName = md.getPackageName();
      String className = NameUtils.join (packageName, md.getName());

      boolean isConstructor = md.isConstructor();
      String methodName = (isConstructor ? "<init>" : md.getMethodName());
      String signature = "(";
      String[] paramTypes = md.Types();

      for (int i = 0; i < paramTypes.length; i++)
      {
         // Each parameter type name goes through JavaType with the loader and the method's
         // package, and TypeSignature then encodes its string form; a form "int[]", for instance,
         // becomes "[I".
         JavaType jt = new JavaType (paramTypes[i], loader, packageName);

         signature += (new TypeSignature (jt.toString())).toString();
      }
      signature += ")";
      // Constructors always get the void return code "V". If the parameters render as int and
      // java.lang.String and the return type is void, the descriptor is "(ILjava/lang/String;)V".
      signature += (isConstructor ? "V" : (new TypeSignature (md.getType().toString()).toString()));

      String[] toks = {className, methodName, signature};

      return toks;
   }

   //----------------------------------------
   public static Method find (Method[] members, MethodDescriptor md, StringValue loader)
   {
      // An empty array returns at once without building the signature.
      if (members.length < 1)
      {
         return null;
      }

      String[] parts = signatureParts (md, loader);

      // parts[0] == className
      String methodName = parts[1];
      String signature = parts[2];

      for (int i = 0; i < members.length; i++)
      {
         // Both the name and the descriptor must match, so overloads are told apart; the first
         // match in array order wins.
         if (members[i].getName().equals (methodName)
         &&  members[i].typeCode().equals (signature))
         {
            return members[i];
         }
      }
      return null;
   }

   //----------------------------------------
   public static CacheKey resolveMethod (MethodDescriptor md, StringValue loader)
   {
      String className = getClassName (md);

      try
      {
         ClassXref cx = new ClassXref (className);
         // A ClassCastException from this cast is caught below like any Throwable, and the method
         // then returns null.
         MethodCodeAttribute mca = (MethodCodeAttribute)find (cx.getMethods(), md, loader);

         if (mca == null)
         {
            DebugLog.println (md+ " not resolved");

            // The signature is rebuilt here only so the logged line shows what was searched for.
            String[] parts = signatureParts (md, loader);
            String methodName = parts[1];
            String signature = parts[2];

            DebugLog.println (methodName+" "+signature);
            return null;
         }
         return (new CacheKey (cx, mca));
      }
      catch (Throwable t)
      {
         DebugLog.printThrowable (t);
         return null;
      }
   }

   //----------------------------------------
   public static Object[] runMethodCode (MethodDescriptor md, StringValue loader)
   {
      String className = getClassName (md);

      try
      {
         ClassXref cx = new ClassXref (className);
         MethodCodeAttribute mca = (MethodCodeAttribute)find (cx.getMethods(), md, loader);

         if (mca == null)
         {
            // null means the method was not found, unlike the empty array returned for a method
            // with no code.
            return (null);
         }
         if (mca.getCode() == null)
         {
            // cannot execute native or abstract method
            // return a zero-length list
            return (new Object[0]);
         }

         ValueExtractor vx = new ValueExtractor (new MethodFrame (cx, className, mca, new Diagnostic[0]));
         Diagnostic[] diags = vx.getValues();
         NameList values = new NameList();

         for (int i = 0; i < diags.length; i++)
         {
            // Diagnostics whose box() yields null are dropped, so the result can be shorter than
            // diags.
            Object o = diags[i].box();

            if (o != null)
            {
               values.add (o);
            }
         }
         return values.toArray();
      }
      catch (Throwable t)
      {
         // Failures here are logged, as in resolveMethod.
         DebugLog.printThrowable (t);
         return null;
      }
   }
}
