package pritevel.javaspec.runtime;

import java.io.PrintStream;

import javasoft.sqe.harness.Status;
import javasoft.sqe.harness.Test;

public abstract class JT_TestFactory implements SP_TestFactory, Test {

	/** Creates the test that reports to the given reporter.
	*/
	public abstract SP_Test tester(SP_Reporter reporter, PrintStream err);

	/** Reads the options from the command line, runs all tests
	  * and maps the worst result to a harness Status.
	  */
	public Status run(String[] args, PrintStream err, PrintStream log){
		SpecOptions options = SpecOptions.defaultOptions;
		try {
			// A bad command line returns a failed status before any test runs.
			options = new SpecOptions(args);
		} catch (Exception e) {
			return Status.failed("EXCEPTION COMMAND LINE: "+e);
		}
		
		SP_ConnectedGridRep reporter = new SP_ConnectedGridRep();
		SP_Test tester = tester(reporter, log);
		// Only testers that implement SpecRunner receive the options.
		if (tester instanceof SpecRunner)
			((SpecRunner)tester).configure(options);
		try {
			tester.testAll(null);
		} catch (Exception e) {
			return Status.failed("EXCEPTION RUNNING TEST: "+e);
		}
		// Worst result 0 maps to passed, 1 to failed, and any other code to no result.
		switch (reporter.worstResultCode()) {
			case 0:
				return Status.passed("PASSED");
			case 1:
				return Status.failed("FAILED");
			default:
				return Status.failed("NO RESULT");
		}
		
	}
	

	
}
