package pritevel.javaspec.utils.reflect2;

import pritevel.javaspec.utils.model.FieldDescriptor;

/**
 * The name the class-file and javap readers give a FieldDescriptor.
 */
public class Member2 extends FieldDescriptor
{
   public Member2 (String packageName, String className, String name, String modifiers,
                   boolean staticFlag, String type, boolean finalFlag)
   {
      super (packageName, className, name, modifiers, staticFlag, type, finalFlag);
   }
}
