package pritevel.javaspec.utils.reflect2;

public interface Member3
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
