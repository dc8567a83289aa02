package pritevel.javaspec.utils.model;

import pritevel.javaspec.utils.reflect2.JavaType;
import pritevel.javaspec.utils.reflect2.ParseException;
import pritevel.javaspec.utils.reflect2.StringValue;

/**
 * A member of a class model: a method (MethodDescriptor) or a field (FieldDescriptor).
 */
public interface MemberDescriptor
{
   String getPackageName();

   String getName ();

   String getDescriptor ();

   /**
    * ClassModel.toSourceString compares this value exactly with "public" and "private".
    */
   String mode ();

   boolean isStatic ();

   String getReturnType();

   boolean isNonPrivate ();

   String getDeclaration ();

   JavaType getType();

   JavaType[] getParams();

   JavaType getType (StringValue loader);

   JavaType[] getParams (StringValue loader);

   String toCallString (String[] args) throws ParseException;
}
