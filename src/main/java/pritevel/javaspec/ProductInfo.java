package pritevel.javaspec;

import java.io.PrintStream;

import pritevel.javaspec.utils.io.PrintStreamAdapter;
import pritevel.javaspec.utils.io.TextPrinter;

public class ProductInfo
{
    /**
     * A launcher may assign them. Messages and the version line use them; productName also names
     * the timeout property that a generated test's own JVM reads.
     */
    public static String productName = "JavaSpec";
    public static String programName = "";
    

    public static final String version = "1.03";

    private static final String separator = " ";
    private static final String releaseDate = "06/01/1998";

    public static void printVersion(TextPrinter out)
    {
        // The separator plus the extra " " give two spaces before the parenthesised release date.
        out.println(productName+separator+version + separator + " " + " (" + releaseDate + ")");
        out.println();
    }

    public static void printVersion(PrintStream outStream)
    { printVersion(PrintStreamAdapter.wrap(outStream)); }
}
