/*
 * Launcher entry point that names the product and program, then hands every command-line argument
 * unchanged to Main, which parses the options and starts the chosen tool or window.
 */
import pritevel.javaspec.Main;
import pritevel.javaspec.ProductInfo;

public class javaspec
{
    ///////////////////////////////////////////////////////////////////////////
    // Constructor.
    ///////////////////////////////////////////////////////////////////////////

    public javaspec() {}

    ///////////////////////////////////////////////////////////////////////////
    // Main Method sets the product names and runs Main
    ///////////////////////////////////////////////////////////////////////////

    public static void main(String args[])
	throws Throwable
    {
        // These are set before Main.main runs because its error and usage messages print
        // programName.
        ProductInfo.productName = "JavaSpec";
        ProductInfo.programName = "javaspec";
            
        Main.main(args);
    }
}
