/*
 * Parses the command line in one left-to-right pass and then starts one tool or the GUI window.
 * Most flags set booleans or shared static settings such as debug logging, tool configuration and
 * the output directory. Several flags instead run a tool on the remaining arguments and exit at
 * once. Plain arguments, plus the -doc and -list tokens, are gathered as file names. After the
 * loop, a license check runs, and the files go to batch running, import, export or repository
 * update, or else to a new MainWindow. Any bad combination calls usage, which prints help and
 * exits with status 1. Because the checks only look at flags already seen, option order matters.
 */
package pritevel.javaspec;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import pritevel.javaspec.batch.Log2HtmlTool;
import pritevel.javaspec.batch.LicenseChecker;
import pritevel.javaspec.batch.SpecRunner;
import pritevel.javaspec.batch.TestCleaner;
import pritevel.javaspec.batch.TestResultsFile;
import pritevel.javaspec.batch.ToolConfig;
import pritevel.javaspec.gui.MainWindow;
import pritevel.javaspec.gui.MethodRunner;
import pritevel.javaspec.utils.io.SystemPropsPrinter;
import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.utils.DebugLog;
import pritevel.javaspec.utils.utils.StringUtils;

public class Main { 
    ///////////////////////////////////////////////////////////////////////////
    // Main Method parses the options and runs the chosen tool or the GUI Window
    ///////////////////////////////////////////////////////////////////////////
    public static void main(String args[])
        throws Throwable
    {
        // The mode flags batch, importMode, export and addToRep exclude one another. The other
        // booleans only refine a mode and are passed to its handler.
        boolean batch = false, importMode = false, addToRep = false, export = false;
        boolean SA_batch = false, compile = false, all = false, rel = false;
        boolean fullClass = false, noImport = false;
        boolean multi = false;//export multiple files

        // Enable working directory
        WorkPaths.enabled = true;

        // Keeps positional arguments in command-line order. The -doc and -list tokens stay in
        // place, so the batch handler sees them next to their operands.
        Vector specFiles = new Vector();
        for (int i = 0; i<args.length; i++)
        {
            if (args[i].equals("-debug"))
                DebugLog.flag = true;
            else
            if (args[i].equals("-debugf"))
            {
                DebugLog.flag = true;
                try {
                    // This consumes the next argument as the log file name, so the loop skips it
                    // as an option.
                    i++;
                    if (i>=args.length)
                    {
                        System.err.println(ProductInfo.programName + ": File name needed for -debugf option");
                        System.exit(1);
                    }
                    DebugLog.openLogFile(args[i]);
                }
                catch (Exception e)
                {
                    System.err.println(ProductInfo.programName + ": Can't open "+args[i]);
                    System.exit(1);
                }
            }
            else
            if (args[i].equals("-cfg"))
            {
                try {
                    i++;
                    if (i>=args.length)
                    {
                        System.err.println(ProductInfo.programName + ": File name needed for -cfg option");
                        System.exit(1);
                    }
                    // A failing load ends the program. I/O errors are reported with the whole
                    // exception, and any other error with only its message.
                    ToolConfig.loadConfig(new File(args[i]));
                }
                catch (IOException e)
                {
                    System.err.println(ProductInfo.programName + ": Configuration I/O error: "+e);
                    System.exit(1);
                }
                catch (Exception e)
                {
                    System.err.println(ProductInfo.programName + ": Configuration error: "+e.getMessage());
                    System.exit(1);
                }
            }
            else
            if (args[i].equals("-emt"))
            {
                // This only catches mode flags that come before -emt. MethodRunner gets just the
                // arguments after -emt.
                if (batch || importMode || export || addToRep) usage();
                MethodRunner.main(StringUtils.subArray(args, i+1, args.length));
            }
            else
            if (args[i].equals("-batch"))
            {
                batch = true;
                // Each mode flag checks all the others when it appears. So any two modes are
                // rejected when the second is reached, whichever comes first.
                if (importMode || export || addToRep) usage();
            }
            else
            if (args[i].equals("-sa_batch"))
            {
                // -sa_batch also turns on batch mode, so the later -compile, -all and -rel checks
                // accept it.
                batch = true; SA_batch = true;
                if (importMode || export || addToRep) usage();
            }
            else
            if (args[i].equals("-compile"))
            {
                compile = true;
                // A refining flag must come after -batch or -sa_batch. For example, "-compile
                // -batch x.spi" ends in usage.
                if (!batch) usage();
            }
            else
            if (args[i].equals("-all"))
            {
                all = true;
                if (!batch) usage();
            }
            else
            if (args[i].equals("-rel"))
            {
                rel = true;
                if (!batch) usage();
            }
            else
            if (args[i].equals("-usage"))
            {
                usage();
            }
            else
            if (args[i].equals("-gen"))
            {
                // Unlike the other tools, this slice starts at i, so SpiGenerator also receives
                // the -gen token itself.
                pritevel.javaspec.batch.SpiGenerator.main(StringUtils.subArray(args, i, args.length));
                System.exit(0);
            }
            else
            if (args[i].equals("-crr"))
            {
                // The two boolean arguments tell the three -crr variants apart: -crr passes
                // false,false, -crrd true,false and -crrdt true,true.
                TestResultsFile.main(StringUtils.subArray(args, i+1, args.length), false, false);
                System.exit(0);
            }
            else
            if (args[i].equals("-crrd"))
            {
                TestResultsFile.main(StringUtils.subArray(args, i+1, args.length), true, false);
                System.exit(0);
            }
            else
            if (args[i].equals("-crrdt"))
            {
                TestResultsFile.main(StringUtils.subArray(args, i+1, args.length), true, true);
                System.exit(0);
            }
            else
            if (args[i].equals("-autospi"))
            {
                SpecRunner.main(StringUtils.subArray(args, i+1, args.length));
                System.exit(0);
            }
            else
            if (args[i].equals("-log2html"))
            {
                Log2HtmlTool.main(StringUtils.subArray(args, i+1, args.length));
                System.exit(0);
            }
            else
            if (args[i].equals("-rmmissingmeths"))
            {
                TestCleaner.main(StringUtils.subArray(args, i+1, args.length));
                System.exit(0);
            }
            else
            if (args[i].equals("-sysinfo"))
            {
                // Prints the version line and then the system properties to standard output, and
                // exits with status 0.
                ProductInfo.printVersion(System.out);
                SystemPropsPrinter.printProperties(System.out);
                System.exit(0);
            }
            else
            if (args[i].equals("-d"))
            {
                i++;
                // -d as the last argument has no directory operand.
                if (i==args.length) usage();
                String dirName = args[i];
                File dir = new File(dirName);
                if (!dir.isDirectory()) {
                    System.err.println(ProductInfo.programName + ": Directory must occur after -d option");
		    System.err.println(ProductInfo.programName + ": " + dir + " is not a directory.");
                    System.exit(1);
                }
                if (!dir.canWrite()) {
                    System.err.println(ProductInfo.programName + ": Directory after -d option must be writable. " + dir + " is not.");
                    System.exit(1);
                }
                // A trailing separator is ensured so later code can append file names directly.
                // For example, "out" becomes "out/" where the separator is "/", while "out/" stays
                // unchanged.
                if (!dirName.endsWith(File.separator))
                    dirName += File.separator;
                pritevel.javaspec.assertion.statement.ToolPaths.currentDir = dirName;
            }
            else
            if (args[i].equals("-import"))
            {
                importMode = true;
                if (batch || export || addToRep) usage();
            }
            else
            if (args[i].equals("-addtorep"))
            {
                addToRep = true;
                if (batch || export || importMode) usage();
            }
            else
            if (args[i].equals("-export"))
            {
                export = true;
                if (batch || importMode || addToRep) usage();
            }
            else
            if (args[i].equals("-fc"))
            {
                // -fc and -noimp are accepted only after -import, and -multi only after -export.
                if (!importMode) usage(); else fullClass = true;
            }
            else
            if (args[i].equals("-noimp"))
            {
                if (!importMode) usage(); else noImport = true;
            }
            else
            if (args[i].equals("-multi"))
            {
                if (!export) usage(); else multi = true;
            }
            else
            if (!args[i].startsWith("-") || args[i].equals("-doc") || args[i].equals("-list"))
                specFiles.addElement(args[i]);
            else
            {
                System.err.println(ProductInfo.programName + ": unknown flag: " + args[i]);
                usage();
            }
        }

        // copyInto needs an array at least as long as the Vector, so the array is sized from
        // specFiles.
        String[] files = new String[specFiles.size()];
        specFiles.copyInto(files);

        // The argument is true only when no batch, import, export or repository mode was chosen,
        // that is, when the GUI window will open.
        LicenseChecker.check(!batch && !importMode && !export && !addToRep);
        if (batch)
            pritevel.javaspec.batch.Main.main(files, SA_batch, compile, all, rel);
        else
        if (importMode)
            pritevel.javaspec.batch.SpecPrinter.generateFromArgs(fullClass, noImport, files);
        else
        if (export)
            pritevel.javaspec.batch.SpecPrinter.printSpecs(multi, files);
        else
        if (addToRep)
            pritevel.javaspec.batch.RepositoryUpdater.main(files);
        else
        {
	    // Create a "Main Window"
	    MainWindow w = new MainWindow(files);
	
	    // Set window title
	    w.setTitle(ProductInfo.productName+" for Java");
	
	    // Show window
	    w.show();
        }
    }

    /**
     * Prints the command syntax to standard error and always exits with status 1. So each call to
     * it ends option parsing and the program.
     */
    public static void usage()
    {
        String nl = System.getProperty("line.separator");
        // Each alternative after the first starts on a new line indented by one tab.
        String tab = nl+"\t";
        System.err.println(ProductInfo.programName+" usage:");
        System.err.println(
            "   java [-Dqt.short=y] "+ProductInfo.programName+" [-d outputdir] "+" [-cfg <configfile>]" + tab +
            "  [-sa_batch [-compile] [-all] [-rel] [-list listfile] <list of filename.spi>] " + tab +
            "| -sa_batch -doc <filename.java> <filename.spi> " + tab +
            "| <filename.java> " + tab +
            "| <filename.spi>" + tab +
            "| -emt <filename.spi> <filename.java> <class> [<method name> [<method sig>]]" + tab +
            "| -import ((pkg class)|(-fc fullclass)) (-noimp | importfile) [testfile1 ...]" + tab +
            "| -export [-multi] <filename.spi> [<outputfilebase>]" + tab +
            "| -addtorep <list of filename.spi>" + tab +
            "| -gen [-pp <ppfile>][-ap <apfile>] <list of filename.spi>" + tab +
            "| (-crr|-crrd|-crrdt) [-exit] <list of logfiles>" + tab +
            "| -log2html <list of logfiles>" + tab +
            "| -autospi [-all] <list of javafiles>" + tab +
            "| -rmmissingmeths <list of filename.spi>" + tab +
            "| -usage" + tab +
            "| -sysinfo " + nl + nl + "     (-sa_batch may be replaced by -batch to run inside JavaTest harness " + nl +
            "       which also uses -DKEYWORDS=<list of keywords>)"
        );
    System.exit(1); 

    }
}
