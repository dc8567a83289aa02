/*
 * Represents one test result as a result file, either derived from a method descriptor and test
 * name or given directly with a display name and category. The derived path is the output path
 * text followed by the package and the class name from PropertyBackedNames, ending in ".result". A
 * result counts as selected only while its file exists, and resultSource opens a ResultReader on
 * it. The static factories build arrays of results for a class's methods or from a result store
 * file, and both return an empty array when any exception occurs.
 */
package pritevel.javaspec.gui;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.OutputPath;
import pritevel.javaspec.assertion.statement.Utils;
import pritevel.javaspec.batch.Log2HtmlTool;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.io.PropertyBackedNames;
import pritevel.javaspec.runtime.ResultReader;
import pritevel.javaspec.runtime.ResultSource;
import pritevel.javaspec.runtime.TestResultStore;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.ParseException;
import pritevel.javaspec.utils.strings.StringHolder;
import pritevel.javaspec.utils.utils.DebugLog;

/** A selectable test result backed by a result file. */
public class TestResult implements NamedSelectable {
    protected MethodDescriptor testSpec;
    protected String testName;
    protected File resultFile;
    protected String cachedName;
    protected String category;

    ///-------------------------------------------------------------------------
    /**  Constructs a TestResult from a method signature and a specific test
           name. */
    public TestResult(MethodDescriptor spec, String testName) {
        this.testSpec = spec;
        this.testName = testName;
        String cn = PropertyBackedNames.className(testSpec, this.testName);
        // For example, a package "p" and a derived class name "C" give the output path text
        // followed by Utils.join("p", "C") and ".result".
        resultFile =
            new File(
                new OutputPath("") +
                    Utils.join(testSpec.getPackageName(), cn) +
                    ".result");
    }

    ///-------------------------------------------------------------------------
    /**  Constructs a TestResult from a package, class and test name. */
    public TestResult(String packageName, String className, String testName) {
        try {
            // Builds a public void descriptor with no parameters, carrying only the package and
            // class this result belongs to.
            testSpec = new MethodDescriptor(
		   packageName, className,
                    "SEQ_xxx", "public", true, "void",
                    new String[0], new String[0], new String[0]);
        }
        catch(ParseException e) { }
        this.testName = testName;
        String cn = PropertyBackedNames.className(testSpec, this.testName);
        resultFile = new File(new OutputPath("") + Utils.join(packageName, cn)
                              + ".result");
    }

    ///-------------------------------------------------------------------------
    /** Constructs a TestResult from a result file, a display name and a
        category. */
    public TestResult(File resultFile, String cachedName, String category) {
        // Leaves testSpec and testName null; name() returns cachedName directly when it is
        // non-null, so no descriptor is needed here.
        this.resultFile = resultFile;
        this.cachedName = cachedName;
        this.category = category;
    }

    ///-------------------------------------------------------------------------
    public boolean isSelected() {
        // Existence is checked on every call, so a file removed after construction makes the
        // result unselected.
        boolean exists = resultFile.exists();
        if (!exists) DebugLog.println(resultFile+" does not exist!");
        return exists;
    }

    ///-------------------------------------------------------------------------
    public String name() {
        if (cachedName != null)
            return cachedName;
        // Built once on first call and reused afterwards.
        cachedName = testSpec.getDeclaration() + " - " + testName;
        return cachedName;
    }

    ///-------------------------------------------------------------------------
    public ResultSource resultSource() {
        // Returns null both for a missing file and for a reader that fails to open.
        if (!isSelected())
            return null;
        try {
            return new ResultReader(resultFile.getPath());
        }
        catch(IOException e) {
            return null;
        }
    }

    ///-------------------------------------------------------------------------
    /** Loads all test results recorded for the given class. */
    public static TestResult[] forMethods(String packageName, String className) {
        try {
            PropertyBackedNames results = new ClassTestData(packageName, className);
            MethodDescriptor[] methods = ProviderContext.getMethods();
            ClassTestData.open(packageName, className);
            Vector m = new Vector();
            // For each method from ProviderContext, one result is made for each test name that the
            // class's test data lists for that method.
            for(int i=0; i<methods.length; i++) {
                String[] s = results.getValues(methods[i]);
                for(int j=0; j<s.length; j++)
                    m.addElement(new TestResult(methods[i], s[j]));
            }
            TestResult[] t = new TestResult[m.size()];
            m.copyInto(t);
            return t;
        }
        catch(Exception e) {
            // Any failure while reading the class's test data yields an empty array, not a partial
            // one.
            return new TestResult[0];
        }
    }

    ///-------------------------------------------------------------------------
    public static TestResult[] forFile(File f, StringHolder cl) {
        try {
            TestResultStore t = new TestResultStore(f);
            int n = t.getCount();
            // The store's name is handed back through cl as a second result.
            cl.value = t.getName();
            TestResult[] r = new TestResult[n];
            for(int i=0; i<n; i++) {
                // Each entry's file is resolved next to f, and the store supplies its display name
                // and its category.
                r[i] = new TestResult(
                       Log2HtmlTool.siblingFile(f,
                                                t.getFile(i)),
                       t.getName(i),
                       t.getResultAt(i));
            }
            return r;
        }
        catch(Exception e) {}
        // When an exception occurs after cl has been set, cl keeps the store's name even though
        // the returned array is empty.
        return new TestResult[0];
    }
}
