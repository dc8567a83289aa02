package pritevel.javaspec.utils.io;

import java.io.PrintStream;

import pritevel.javaspec.utils.utils.SystemProperties;

/** Prints selected system properties, grouped; a null entry prints an empty line. */
public class SystemPropsPrinter
{

   /**
    * The null entry separates the Java group from the OS group with an empty line.
    */
   private static final String[] props =
   { "java.home"
    , "java.class.path"
    , "user.home"
    , "java.version"
    , "java.vendor"
    ,  null
    , "os.name"
    , "os.arch"
    , "os.version"  
   };


   /** Prints the selected system properties to the given stream. */
   public static void printProperties(PrintStream out){ printProperties(PrintStreamAdapter.wrap(out)); }


   /**
    * Property values come from SystemProperties.get, printed as "name = value".
    */
   public static void printProperties(TextPrinter printer){
    String prop;
    for(int i = 0; i < props.length; ++i){
      prop = props[i];
      if(prop != null){
        printer.println(prop + " = " + SystemProperties.get(prop));
      }
      else{
        printer.println();
      }
    }
  }
}
