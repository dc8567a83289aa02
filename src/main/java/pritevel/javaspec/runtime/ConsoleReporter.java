package pritevel.javaspec.runtime;

import java.io.PrintStream;
import java.util.Vector;

/** The ConsoleReporter is a simple reporter class that sends text output
    to the System error device. */
public class ConsoleReporter implements SP_GridReporter
{
   /** Process the result of an assertion condition.
       @param value true if the condition was satisfied, false otherwise
       @param description descriptive text of the assertion.
       had an arbitrary string added to it as a description */
   public void assertion (boolean value, String description)
   {
      // The text given here is passed on as the location, so a failure prints "unnamed" followed
      // by this text.
      assertion (value, null, description);
   }

   /** Process the result of an assertion condition.
       @param value true if the condition was satisfied, false otherwise
       @param description descriptive text of the assertion.
       had an arbitrary string added to it as a description
       @param location JavaSpec generated string describing where the assertion
       occurs in the spec */
   public void assertion (boolean value, String description, String location)
   {
      if (!value)
      {
         ps.println("assertion (" + ((description==null)?"unnamed":description) + ") @ " + location + " failed");
         // Any count above zero makes the instance FAIL in testInstanceEnd.
         ++assertionFailures;
      }
   }

   /** Handle an occurrence of a skip if expression
       @param value true if the condition occurred, false otherwise
       @param description descriptive text of the assertion.
       had an arbitrary string added to it as a description */
   public void skipIf (boolean value, String description)
   {
      // As with assertion, the text given becomes the location and the description prints as
      // "unnamed".
      skipIf (value, null, description);
   }

   /** Handle the result of a skipIf expression
       @param value true if the condition was satisfied, false otherwise
       @param description descriptive text of the assertion.
       had an arbitrary string added to it as a description
       @param location JavaSpec generated string describing where the assertion
       occurs in the spec */
   public void skipIf (boolean value, String description, String location)
   {
      if (value)
      {
         ps.println("skip (" + ((description==null)?"unnamed":description) + ") @ " + location + " happened");
         // skipped only decides the result when no assertion failed.
         skipped = true;
      }
   }

   /** Record the tester's answer.
      @param value true if the tester answered "Yes", false otherwise
      @param description the question to be asked
   */
   public void askTester (boolean value, String description)
   {
      askTester (value, null, description);
   }

   /** Record the tester's answer; a "No" counts as a failure.
      @param value true if the tester answered "Yes", false otherwise
      @param description the question to be asked
      @param location JavaSpec generated string describing where the assertion
      occurs in the spec
   */
   public void askTester (boolean value, String description, String location)
   {
      if (!value)
      {
         ps.println("askTester (" + ((description==null)?"unnamed":description) + ") @ " + location + " failed");
         // A "No" answer is counted exactly like a failed assertion.
         ++assertionFailures;
      }
   }

   /** Report the result of evaluating a subexpression. */
   public void subexpression (Object value, String location)
   {
      ps.println("Subexpression = " + value + " at " + location);
   }

   /** Process the result of a top level expression whose evaluation
       threw an unhandled exception.
       @param t the Throwable thrown from the expression
       @param location JavaSpec generated string describing where the assertion occurs in the spec */
   public void unhandledException (Throwable t, String location)
   {
      ps.println("unhandledException = " + t + " occurred");
      unexpectedException = true;
   }

   /** Notify the end-user of the function under test if it
       did not complete normally. */
   public void whatExceptionThrown (Throwable t)
   {
      ps.println("MUT threw " + t);
      mutThrew = true;
   }

   /** Report the result of evaluating the method-under-test. */
   public void setFUTResult (Object result)
   {
      ps.println("MUT returned " + result);
      // A normal return clears a throw recorded earlier in the same instance.
      mutThrew = false;
   }

   /** Report a result together with the name of the function that returned it. */
   public void setFUTResult (Object result, String funcName)
   {
      ps.println("MUT returned " + funcName + ": " + result);
      mutThrew = false;
   }

   public void setFUTTime (long time)
	{
	}

   /** A new test method is about to be run.  Initialize status variables. */
   public void testInstanceStart ()
   {
      unexpectedException = false;
      mutThrew = false;
      assertionFailures = 0;
      skipped = false;
      providerFailed = false;
      // code stays -1 until testInstanceEnd, so getCurrentResultCode returns -1 while a test is
      // running.
      code = -1;
   }

   /** The test method has finished running; it is reported as "UNNAMED". */
   public void testInstanceEnd ()
   {
      testInstanceEnd ("UNNAMED");
   }

   /** Ignores the test name.
	*/
   public void testInstanceStart (String funcName)
	{
	   testInstanceStart ();
	}

   /** The test instance is complete, so save its result code in
	*  the summary.
	*/
   public void testInstanceEnd (String funcName)
   {
      // Later checks override earlier ones, giving provider failure over skip over fail over
      // unexpected exception over pass. For example, a failed assertion plus an unexpected
      // exception gives FAIL, and a provider failure overrides everything.
      code = ResultTable.PASS;
      if (unexpectedException) code = ResultTable.UNEXPECTED_EXC;
      if (assertionFailures > 0) code = ResultTable.FAIL;
      if (skipped && (assertionFailures <= 0)) code = ResultTable.SKIP_IF;
      if (providerFailed) code = ResultTable.NO_RESULT;
      ps.print("Test Instance " + funcName + " ");
      if (code == ResultTable.PASS) 
      {
         ps.println("PASSED");
         // Moves from -1 to 0 only; a pass never clears the 1 set by an earlier failure.
         if (overallResult < 0)
            overallResult = ResultTable.NO_RESULT;
      }
      if (code == ResultTable.UNEXPECTED_EXC) ps.println("UNEXPECTED EXCEPTION");
      // Skips, unexpected exceptions and provider failures leave overallResult unchanged.
      if (code == ResultTable.FAIL) 
      {
         ps.println("FAILED");
         // An overall result of 1 means failure
         overallResult = 1;
      }
      if (code == ResultTable.SKIP_IF) ps.println("SKIPPED");
      if (code == ResultTable.NO_RESULT) ps.println("PROVIDER FAILED");
      try
      {
         // A summary that rejects the code is reported on the stream without stopping the run.
         summary.add (code);
      }
      catch (OutOfRangeException e)
      {
         ps.println("Could not record code " + code + " in summary!");
		}
	}

   Vector resultLabels = new Vector();
   boolean unexpectedException = false;
   boolean mutThrew = false;
   int assertionFailures;
   boolean skipped = false;
   boolean providerFailed = false;
   int code = -1;
   PrintStream ps;
   ResultTable resultTable;
   TestSummary summary;

   public ConsoleReporter ()
   {
      // All output goes to the standard error stream.
      ps = System.err;
      resultTable = new ResultTable ();
      summary = new TestSummary (resultTable);
   }

   public int getCurrentResultCode ()
   {
      return code;
   }

   /**
    * -1 until an instance passes or fails, 0 once one has passed with no failure, and 1 after any
    * failure.
    */
   int overallResult = -1;

   public ResultTable getResultTable ()
   {
      return resultTable;
   }

   public TestSummary getSummary ()
   {
      return summary;
   }

   /** Add information about the set, index, and value of
       this SingleDataProvider to the trace record. */
   public void singleDataProvided (SP_SingleDataProvide sp, int set,
                                   int index, Object datum)
   {
      ps.println("SDP " + sp.ID() + " for " +
                             sp.typeName() + " " + sp.argName());
      ps.println("Index#" + index + "  Label:" +
	                  sp.label(index) + "  Returned " + datum);
   }

   /** Add information about the set, index, and values of
       all the arguments in this MultiDataProvider to the trace record. */
   public void multiDataProvided (SP_MultiDataProvide mp, int set,
                                  int index, Object[] data)
   {
      ps.println("MDP " + mp.ID() + " Index#" + index +
                        "  Label:" + mp.label(index));
      String[] types = mp.typeNames();
      String[] names = mp.argNames();
      // Driven by data.length, so typeNames and argNames must be at least as long as data.
      for (int i=0; i<data.length; i++)
      {
         ps.println(types[i] + " " + names[i] + ": " +
                                   data[i]);
      }
   }

   /** Notify the user that a SingleDataProvider threw an unexpected
       exception while trying to return its value. */
   public void singleProviderFailed (SP_SingleDataProvide settable,
                                     Throwable t, int setNum, int testNum)
   {
      ps.println("SDP " + settable.ID() + " Index#" + testNum +
                        "  Label:" + settable.label(testNum) +
                        " Failed with " + t + " exception");
      // Forces this instance to NO_RESULT, whatever else happened.
      providerFailed = true;
   }

   /** Notify the user that a MultiDataProvider threw an unexpected
       exception while trying to return its values. */
   public void multiProviderFailed (SP_MultiDataProvide settable,
                                    Throwable t, int setNum, int testNum)
   {
      ps.println("MDP " + settable.ID() + " Index#" + testNum +
                        "  Label:" + settable.label(testNum) +
                        " Failed with " + t + " exception");
      providerFailed = true;
   }
}
