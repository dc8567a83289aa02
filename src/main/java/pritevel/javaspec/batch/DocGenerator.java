package pritevel.javaspec.batch;

import java.io.FileOutputStream;
import java.io.IOException;

import pritevel.javaspec.assertion.statement.HtmlSpecWriter;
import pritevel.javaspec.assertion.statement.OutputPath;
import pritevel.javaspec.assertion.statement.Utils;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.utils.io.AutoFlushOutputStream;
import pritevel.javaspec.utils.io.FileOpener;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

/******************************************************************************
 * Generates an HTML description of the contents of a spi file.
 *
 */
public class DocGenerator {
    //--------------------------------------------------------------------------------------------
    /**
      * Given a <code>ClassTestData</code> object,  construct all of the tests
      * in the file and create HTML documentation for them.
      */
    public static String generate(ClassTestData cts)
        throws IOException
    {
        SpiDescriptor tc = new SpiDescriptor(cts);
        // The qualified class name is used as the heading passed to HtmlSpecWriter.
        String cls = Utils.join(tc.getPackage(), tc.getClassName());
        return generate(cts, tc.methods, cls);
    }

    //--------------------------------------------------------------------------------------------
    /**
      * Given a <code>ClassTestData</code> object and a <code>MethodDescriptor</code> array,
      * create HTML documentation for the tests and return the name of the written file.
      */
    public static String generate(ClassTestData file, MethodDescriptor[] methods, String clsname)
        throws IOException
    {
        // The name comes from the generated class, e.g. "FooTest" gives "FooTest_doc.html". The
        // returned name carries no output directory.
        String fn = file.getGenClass() + "_doc.html";
        OutputPath path = new OutputPath();
        FileOutputStream fos = FileOpener.get(path + fn);
        AutoFlushOutputStream out = new AutoFlushOutputStream(fos);
        new HtmlSpecWriter(clsname, file, methods, out).print();
        out.close();
        return fn;
    }
}
