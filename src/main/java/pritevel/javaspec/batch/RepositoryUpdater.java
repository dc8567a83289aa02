/*
 * Reads each SPI file named on the command line into a ClassTestData, hands every test's singles
 * grid to one shared RepositoryWriter, and saves that repository once after the loop. main checks
 * each argument's extension and existence before parsing it. Any bad argument or parse failure
 * ends in usage, which exits with status 1, so the repository is saved only if every file was
 * processed.
 */
package pritevel.javaspec.batch;

import java.io.File;
import java.io.IOException;

import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.io.RepositoryWriter;

/******************************************************************************
 * A utility to update the repository from the contents of SPI files.
 *
 */
public class RepositoryUpdater {
    //---------------------------------------------------------------------
    /**
     * Updates the specified repository from the file.								
     */
    public static boolean process(RepositoryWriter rep, ClassTestData spec) {
        boolean hasAdded = false;
        TestSpec[] tests = spec.getTests();
        for (int nt = 0; nt < tests.length; ++ nt) {
            TestSpec test = tests[nt];
            ChoiceGrid grid = test.singles();
            // A test whose singles() returns null adds nothing to the repository.
            if (grid != null) {
               // The non-short-circuit |= still calls rep.add for every later grid once one has
               // returned true, and it keeps the result true. For example, adds returning false,
               // true, false give true.
               hasAdded |= rep.add( grid,
                                    test.imports(),
                                    test.method().getPackageName() );
            }
        }
        return hasAdded;
    }

    //---------------------------------------------------------------------
    static void usage() {
        System.err.println("Usage:");
        System.err.println("\tjava " + ProductInfo.programName + " -addtorep x.spi [y.spi ...]");
        System.exit(1);
    }

    //---------------------------------------------------------------------
    /**
     * Command line entry.
     */
    public static void main(String[] args) {
        if (args.length < 1) {
            usage();
        }

        RepositoryWriter rep = new RepositoryWriter();
        for (int arg = 0; arg < args.length; ++ arg) {
            if (!args[arg].endsWith(".spi")) {
                System.err.println(args[arg] + " is not a valid SPI file.");
                usage();
            }
            try {
                File file = new File(args[arg]);
                if (! file.exists()) {
                    System.err.println(file + " not found.");
                    usage();
                }

                ClassTestData spec = new ClassTestData(file);
                // The boolean from process is ignored here, so save runs even when no grid was
                // added.
                process(rep, spec);
            }
            catch (Exception ex) {
                System.err.println("An exception has occurred while processing " + args[arg]);
                ex.printStackTrace();
                System.err.println();
                usage();
            }
        }
        try {
            rep.save();
            // Exit status 0 is reached only after save returns without an IOException.
            System.exit(0);
        }
        catch (IOException ex) {
            System.err.println("An Exception occurred while writing " + rep.getFile() + ".");
            System.err.println("Please ensure that it is writable.");
            System.exit(1);
        }
    }
}
