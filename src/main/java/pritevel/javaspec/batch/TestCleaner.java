package pritevel.javaspec.batch;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.reflect3.ClassDescriptor;
import pritevel.javaspec.utils.utils.VectorUtils;

/******************************************************************************
 * Removes bad tests from a class test file.
 *
 */
public class TestCleaner {
    //--------------------------------------------------------------------------------------------
    /**
      * Creates a TestCleaner for the specified <code>ClassTestData</code>.
      * If the class can be loaded, then its method list is used
      * to check to see if the tests in the file still match the class.
      */
    public TestCleaner(ClassTestData data)
    {
        // Uses the loaded class's methods as the filter. When the class cannot be loaded, the
        // filter is null and no test is marked bad.
        this(data, loadMethodsFor(data));
    }
    
    //--------------------------------------------------------------------------------------------
    /**
      * Creates a TestCleaner for the specified <code>ClassTestData</code>.
      * @param data <code>ClassTestData</code> loaded from a file.
      * @param methods The list of <code>MethodDescriptor</code>'s to check for. If <code>null</code>, no check is performed.
      */
    public TestCleaner(ClassTestData data, MethodDescriptor[] methods)
    {
        specFile = data;
        filter = methods;
        TestSpec[] all = data.getTests();
        // Without a filter every test counts as matched. So badTestCount() is 0, and main tells
        // this case apart only through hasNoFilter().
        if (methods == null) {
            matchedMethods   = all;
            unmatchedMethods = new TestSpec[0];
        }
        else {
            // Both vectors are sized to the full test count, since either may end up holding every
            // test. Each test lands in exactly one of them, in file order.
            Vector matched = new Vector(all.length);
            Vector unmatched = new Vector(all.length);
            for (int test = 0; test < all.length; ++ test) {
                TestSpec testOn = all[test];
                if (isMatching(testOn)) {
                    matched.addElement(testOn);
                }
                else {
                    unmatched.addElement(testOn);
                }
            }
            unmatchedMethods = toMethodArray(unmatched);
            matchedMethods   = toMethodArray(matched);
        }
    }
    //--------------------------------------------------------------------------------------------
    /**
      * Returns the number of
      * tests in the spec file that are inconsistent with the class.
      */
    public int badTestCount()
    {
        return unmatchedMethods.length;
    }
    
    //--------------------------------------------------------------------------------------------
    /**
      * Returns <code>true</code> if no method list was used to check for bad tests.
      */
    public boolean hasNoFilter()
    {
        // True only when the constructor got a null method list. With the one-argument
        // constructor, that means the class could not be loaded.
        if (filter != null) return false;
        return true;
    }
    
    //--------------------------------------------------------------------------------------------
    /**
      * Returns the list of unmatched methods.
      */
    public TestSpec[] getUnmatchedMethods()
    {
        return unmatchedMethods;
    }
    
    //--------------------------------------------------------------------------------------------
    /**
      * Removes the bad tests.
      */
    public void removeBadTests()
        throws IOException
    {
        ClassTestData testFile = specFile;
        for (int test = 0; test < unmatchedMethods.length; ++ test) {
            TestSpec testOn = unmatchedMethods[test];
            // Entries are removed by both method and test name, so other tests on the same method
            // stay. The file is written once, after all removals.
            testFile.removeEntry(testOn.method(), testOn.name());
        }
        testFile.save();
    }
    
    //--------------------------------------------------------------------------------------------
    /**
      * Loads the specified class and resturns an array of its
      * major methods.
      */
    public static MethodDescriptor[] loadMethodsFor(ClassTestData file)
    {
        return loadMethods(NameUtils.join(file.getPackage(), file.getClassName()));
    }
    
    //--------------------------------------------------------------------------------------------
    /**
      * Loads class given its fully qualified name and returns an array of its
      * major methods. <code>null</code> is returned on error
      */
    public static MethodDescriptor[] loadMethods(String classname)
    {
        try {
            // Class.forName also initializes the class, so its static initializers run here. Any
            // error they throw lands in the catch below and yields null.
            Class cls = Class.forName(classname);
            ClassDescriptor descr = new ClassDescriptor(cls);
            MethodDescriptor[] all = descr.getMethods();
            Vector major = VectorUtils.select(all, new ResultFilter());

            MethodDescriptor[] res = new MethodDescriptor[major.size()];
            major.copyInto(res);
            return res;
        }
        catch (Throwable t) {
            // ThreadDeath is rethrown so a stopped thread still stops. Every other Throwable,
            // including linkage errors, means "no method list".
            if (t instanceof ThreadDeath) {
                throw (ThreadDeath) t;
            }
            return null;
        }
    }
    
    //--------------------------------------------------------------------------------------------
    /**
      * Converts the method vector the method table form.
      */
    protected TestSpec[] toMethodArray(Vector vt)
    {
        TestSpec[] res = new TestSpec[vt.size()];
        vt.copyInto(res);
        return res;
    }
    
    //--------------------------------------------------------------------------------------------
    /**
      * Returns true if this test spec still matches an entry in the filter.
      */
    protected boolean isMatching(TestSpec test)
    {
        return test.method().matchesAny(filter);
    }
    
    //--------------------------------------------------------------------------------------------
    /**
      * Allows command-line usage.
      */
    public static void main(String[] args)
    {
        int exitCode = 0;
        
        // One failing file does not stop the run. The error is printed, the exit code is set, and
        // the next argument is processed.
        for (int arg = 0; arg < args.length; ++ arg) {
            String filename = args[arg];
            try {
                ClassTestData spec = new ClassTestData(new File(filename));
                TestCleaner clean = new TestCleaner(spec);
                int number = clean.badTestCount();
                // Only writes the file when something was removed. A clean file is left untouched.
                if (number > 0) {
                    System.out.println("Cleaning " + number + " tests from " + filename);
                    clean.removeBadTests();
                }
                else {
                    if (clean.hasNoFilter()) {
                        System.out.println("No class definition found for " + filename);
                        exitCode = 1;
                    }
                    else {
                        System.out.println("No bad tests in " + filename);
                    }
                }
            }
            catch (Throwable t) {
                System.out.println("Error processing " + filename);
                t.printStackTrace(System.out);
                exitCode = 1;
            }
        }
        System.exit(exitCode != 0 ? 1 : 0);
    }

    //--------------------------------------------------------------------------------------------
    // Member data
    protected TestSpec[] unmatchedMethods;
    protected TestSpec[] matchedMethods;
    protected MethodDescriptor[] filter;
    protected ClassTestData specFile;
}
