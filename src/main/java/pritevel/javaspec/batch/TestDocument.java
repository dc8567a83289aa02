package pritevel.javaspec.batch;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import pritevel.javaspec.html.report.HtmlReport;
import pritevel.javaspec.assertion.statement.OutputPath;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.assertion.statement.Utils;
import pritevel.javaspec.codegen.suite.SuiteGenerator;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.utils.io.AutoFlushOutputStream;
import pritevel.javaspec.utils.io.FileOpener;
import pritevel.javaspec.utils.io.PrintStreamAdapter;
import pritevel.javaspec.utils.io.TextPrinter;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

/******************************************************************************
 * Given a <code>ClassTestData</code> object, generates the test suite source
 * for its tests, optionally compiles it and, in debug mode, writes an HTML report.
 *
 */
public class TestDocument {
    /**
      * Creates a <code>TestDocument</code> object for the default tests in a class test file.
      */
    public TestDocument(ClassTestData source, boolean compile) {
        this(source, compile, false, false); 
    }

    /**
      * Creates a <code>TestDocument</code> object for the specified test types in a class test file.
      */
    public TestDocument(ClassTestData source, boolean compile, boolean includeTmp, boolean newGenClass) {
        this.source = source;
        this.htmlOutput = newGenClass; 
        this.compile = compile;
        // By default only permanent tests are used. includeTmp also takes in temporary ones.
        methods = (includeTmp ? this.source.getTestsWithTemporary() : this.source.getPermanentTests());
        descriptions = new String[methods.length];
        for (int mt = 0; mt < methods.length; ++ mt) {
            TestSpec spec = methods[mt];
            MethodDescriptor method = spec.method();
            String title = spec.name();
            // Each pass overwrites className, so it keeps the value from the last test. With no
            // tests it stays null.
            className = Utils.join(method.getPackageName(), method.getName());
            // descriptions[i] belongs to methods[i]. The debug report indexes both arrays
            // together, so callers of the next constructor must pass arrays of equal length.
            descriptions[mt] = method.getDeclaration() + " - " + title;
        }
    }

   /**
     * Creates a <code>TestDocument</code> object with the specified tests, descriptions and class name.
     */
    public TestDocument(ClassTestData source, boolean compile,
                        TestSpec[] methods, String[] descriptions, String clsName)
    {
        this.source = source;
        className = clsName;
        this.compile = compile;
        this.methods = methods;
        this.descriptions = descriptions;
    }
    
    /**
      * Returns the path of the generated Java source file.
      */
    public String getOutput() {
    	// Returns "???" until generate() has run.
    	return output;
    }
    /**
      * Generates test files and compiles them if necessary.
      * @return The compiler output if compilation failed, otherwise an empty string.
      */
    public String generate()
        throws IOException
    {
        return generate((TextPrinter) null);
    }
    
    /**
      * Generates test files and compiles them if necessary.
      * @param ps
      * @return The compiler output if compilation failed, otherwise an empty string.
      */
    public String generate(PrintStream ps)
        throws IOException
    {
    	return generate(new PrintStreamAdapter(ps));
    }
    
    /**
      * Generates test files and compiles them if necessary.
      * @param out
      * @return The compiler output if compilation failed, otherwise an empty string.
      */
    public String generate(TextPrinter out)
        throws IOException
    {
        String genClass = source.getGenClass();
        String genPackage = source.getGenPackage();
        // htmlOutput (the newGenClass flag) decides whether the source path includes the generated
        // package's directory or uses none.
        String outp = OutputPath.javaFilePathIn(htmlOutput ? genPackage : "", genClass);
        output = outp;
        String pkg = source.getPackage();
        String importSpec = "";
        // An import is needed only when the tested class has a package and the tests are generated
        // into a different one. For example, pkg "a.b" with genPackage "a.b.t" gives "import
        // a.b.*;\n". The default package cannot be imported.
        if (!pkg.equals("") && !genPackage.equals(pkg)) {
            importSpec = "import " + pkg + ".*;\n";
        }
        SuiteGenerator sg =
            new SuiteGenerator(methods, descriptions, outp, genClass, genPackage, importSpec);

        if (compile) {			// try to compile java source				
            // This local shadows the compile field. A non-empty result is the compiler output.
            String compile = sg.compile();
            if (!compile.equals("")) {
            	// On a failed compile nothing is printed to out and no report is written.
            	return compile;
            }
        }
            		
        if (out != null) {
            String[] lines = sg.getLines();
            for (int line = 0; line < lines.length; ++ line) {
                out.println(lines[line]);
            }
        }

        // The HTML report is written only in debug mode, after the source is generated. Its file
        // name comes from the generated class, e.g. "FooTest.html".
        if (ToolPaths.debugMode) {
            String htmlName = genClass + ".html";
            FileOutputStream fos = FileOpener.get(new OutputPath() + htmlName);
            AutoFlushOutputStream diag = new AutoFlushOutputStream(fos);
            HtmlReport reporter =
            new HtmlReport( diag,
                            genClass + ".java",
                            "Tests of class " + className );

            for (int mt = 0; mt < methods.length; ++ mt) {
                // The same description is passed for both of the report's description arguments.
                reporter.print(methods[mt].getCompiledName(), descriptions[mt], descriptions[mt], methods[mt].description(), methods[mt].getProperties());
            }
            reporter.close();
            diag.close();
            return "";
        }
        return "";
    }

    //---------------------------------------------------------------------
    // Member data
    String output = "???";
    ClassTestData source;
    boolean compile;
    boolean htmlOutput;
    TestSpec[] methods;
    String[] descriptions;
    String className;
}
