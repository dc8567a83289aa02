package pritevel.javaspec.batch;

import java.io.File;

import pritevel.javaspec.Main;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.syntax.parser.SpecParser;
import pritevel.javaspec.utils.io.AutoFlushOutputStream;
import pritevel.javaspec.utils.io.FileOpener;
import pritevel.javaspec.utils.io.PrintStreamAdapter;
import pritevel.javaspec.utils.io.TextFiles;
import pritevel.javaspec.utils.io.TextPrinter;
import pritevel.javaspec.assertion.statement.Utils;

/******************************************************************************
 * Prints the data in a spi file.
 *
 */
public class SpecPrinter {
    /**
      * Parses the command-line arguments and passes the package and class
      * names, the imports file and the spec files to the spec parser.
      */
     public static void generateFromArgs(boolean fullClass, boolean noImport, String[] s)
     {
         try {
             String pkg, cls;
             // Argument layout: with fullClass false and noImport false, {p, c, imp, a, b}
             // gives pkg=p, cls=c, impFile=imp and two spec files. With fullClass, s[0]
             // holds both pkg and cls as a pair, so everything shifts left by one.
             int count = 2;
             if (fullClass) {
                 count = 1;
                 String[] subs = Utils.splitPair(s[0]);
                 pkg = subs[0];
                 cls = subs[1];
             }
             else {
                 pkg = s[0];
                 cls = s[1];
             }
             File impFile = null;
             // With noImport no imports file argument is read, and impFile stays null.
             if (!noImport) {
                 impFile = new File(s[count++]);
             }
             // Too few arguments gives a negative size or a bad index. That exception is caught
             // below and leads to usage().
             File[] specFiles = new File[s.length - count];
             for (int i = count; i < s.length; ++ i) {
                 specFiles[i - count] = new File(s[i]);
             }

             SpecParser.generate(pkg, cls, impFile, specFiles);
         }
         catch (Exception ex) {
             Main.usage();
         }
     }
     
    //--------------------------------------------------------------------------------------------
    /**
      * Allows command-line usage.
      */
    public static void printSpecs(boolean separate, String[] args)
    {
        if (args.length < 1) Main.usage();
        String input = args[0];
        boolean stdout = true;
        String output = "";

        if (args.length > 2) {
            Main.usage();
        }
        if (args.length == 2) {
            output = args[1];
            stdout = false;
        }
        if (!input.endsWith(".spi")) {
            Main.usage();
        }
        try {
            ClassTestData cts = new ClassTestData(new File(input));
            TestSpec[] method = cts.getTests();
            TextPrinter out;
            // Separate files are written only when an output name is given. Test i goes to output
            // + i, e.g. "out0", "out1". When writing to stdout, separate is ignored.
            if (!stdout && separate) {
                for (int i = 0; i < method.length; ++ i) {
                    String es = method[i].toSource(true, true);
                    TextFiles.writeText(new File(output + i), es);
                }
                return;
            }
            if (stdout) {
                out = new PrintStreamAdapter(System.out);
            }
            else {
                out = new AutoFlushOutputStream(FileOpener.get(output));
            }
            // Each test's source is followed by two blank lines.
            for (int i = 0; i < method.length; ++ i) {
                out.println(method[i].toSource(true, true));
                out.println();
                out.println();
            }
            out.close();
        }
        catch (Exception ex) {
            System.err.println(ex);
        }
    }
}
