/*
 * Declares the callbacks through which a running test reports: assertion, skip and tester checks
 * taking a pass flag and message, intermediate values, exceptions, FUT time and result, and start
 * and end of each test instance, most with an overload adding an iteration label. It also exposes
 * the current result code, result table and summary.
 */
package pritevel.javaspec.runtime;

/**
 * SP_Reporter
 * -----------------
 * Reports test results.
 */
public interface SP_Reporter
{
    public void assertion(boolean pf, String msg);

    public void assertion(boolean pf, String msg, String iteration);

    public void skipIf(boolean pf, String msg);

    public void skipIf(boolean pf, String msg, String iteration);

    public void askTester(boolean pf, String msg);

    public void askTester(boolean pf, String msg, String iteration);

    public void subexpression(Object result, String note);

    public void unhandledException(Throwable thrown, String expression);

    public void whatExceptionThrown(Throwable thrown);

    public void setFUTTime(long compTime);

    public void setFUTResult(Object result);

    public void setFUTResult(Object result, String iteration);

    public void testInstanceStart();

    public void testInstanceEnd();

    public void testInstanceStart(String iteration);

    public void testInstanceEnd(String iteration);

    public int getCurrentResultCode();

    public ResultTable getResultTable();

    public TestSummary getSummary();
}
