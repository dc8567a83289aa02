/*
 * Wraps one string. This package passes it as the loader argument to MethodHelper. Because equals
 * and hashCode both follow the wrapped string, instances work as hash keys. A null string makes
 * hashCode, and equals called on that instance, throw NullPointerException.
 */
package pritevel.javaspec.utils.reflect2;

import java.io.Serializable;

//=================================
// Serializable string value with value-based equality.
//======================================================
public class StringValue implements Serializable
{
   protected String val;

   public StringValue (String val)
   {
      this.val = val;
   }

   public String value ()
   {
      return val;
   }

   public boolean equals (Object o)
   {
      if (  (o instanceof StringValue)
      &&    (this.value().equals (((StringValue)o).value())))
      {
         return true;
      }
      return false;
   }

   public int hashCode()
   {
      return val.hashCode();
   }
}
