/*
 * Writes each property given to setProperty as one escaped key=value line on the wrapped
 * TextPrinter.
 */
package pritevel.javaspec.utils.io;

import pritevel.javaspec.utils.callbacks.PropertySetter;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * Prints properties onto a TextPrinter in the escaped "key=value" format.
 */
public class PropertyPrinter implements PropertySetter
{
   protected TextPrinter printStream;


   public PropertyPrinter(TextPrinter printStream){
      this.printStream = printStream;
   }

   public void setProperty(String key, String val){
      // Key and value are joined before escaping, so escape also sees the '='.
      String property = key + "=" + val;
      printStream.println(StringUtils.escape(property));
   }

}
