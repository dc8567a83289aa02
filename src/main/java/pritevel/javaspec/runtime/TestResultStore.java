package pritevel.javaspec.runtime;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.Properties;

import pritevel.javaspec.utils.io.BufferedFileOutputStream;
import pritevel.javaspec.utils.io.FileByteInputStream;

/** File storage for test results. */
public class TestResultStore {
    protected Properties props;

    /** Write test results into a text file.
        @param name name of test suite
        @param results the results
        @param names names of tests .
        @param file name of file for storage
     */
    public static void write(String name,SP_ConnectedGridRep[] results,String[] names,String file) throws IOException {
        new TestResultStore(new File(file),name,names,results);
    }

    /** Store test results into a file.
        @param where file for storage
        @param name name of test suite
        @param names names of tests
        @param results the results
        @see #write
     */
    public TestResultStore(File where,String name,String[] names,SP_ConnectedGridRep[] results) throws IOException {
        props = new Properties();
        // The overall result is FAILED if any test failed, otherwise PASSED if any test passed,
        // otherwise NO RESULT. For example, SKIPPED then PASSED gives PASSED, while PASSED then
        // FAILED gives FAILED.
        String bresult = "NO RESULT";
        boolean hadFailure = false;
        for (int i = 0 ; i < results.length; ++i) {
            // Detail files follow the same "path.N" naming, starting at 1, that
            // StandaloneClassTestMain gives its FileResultReporters.
            String nfile = where.getPath() + "." +(i+ 1);
            String result = results[i].saveResults(nfile,names[i]);
            if (result.equals("FAILED")) {
                hadFailure = true;
                bresult = result;
            } else if (!hadFailure && result.equals("PASSED"))
                bresult = result;
            // Keys are 1-based, such as "2.res" for the second test. The index getters take a
            // 0-based index and add 1.
            props.put((i + 1) + ".file",nfile);
            props.put((i + 1) + ".name",names[i]);
            props.put((i + 1) + ".res",result);
        }
        props.put("count",String.valueOf(results.length));
        props.put("name",name);
        props.put("result",bresult);

        where.delete();
		FilterOutputStream out = new BufferedFileOutputStream(where);
        props.save(out,name + " results.");
        out.close();
    }

    /** results retrieval constructor. Take results from file stored
        with TestResultStore( ) constructor.

        @param file the file that stored by the previous constructor.
    */
    public TestResultStore(File file) throws IOException {
        // Reads back a file written by the storing constructor.
        props = new Properties();
        props.load(new FileByteInputStream(file));
    }

    /** get the name of the test suite used to make this store.
        @return name
    */
    public String getName() {
        return props.getProperty("name");
    }

    /** @return the overall result code stored with the name.
        @see #getName
    */
    public String getResult() {
        return props.getProperty("result");
    }

    /** @return the number of top-level testers in the stored results. */
    public int getCount() {
        // Throws NumberFormatException if "count" is missing or not numeric.
        return Integer.parseInt(props.getProperty("count"));
    }

    /**
     * index is 0-based. The result is null if no entry exists.
     */
    public String getResultAt(int index) {
        String key = (index + 1) + ".res";
        return props.getProperty(key);
    }

    public String getFile(int index) {
        String key = (index + 1) + ".file";
        return props.getProperty(key);
    }

    public String getName(int index) {
        String key = (index + 1) + ".name";
        return props.getProperty(key);
    }

}
