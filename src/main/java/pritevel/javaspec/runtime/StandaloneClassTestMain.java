package pritevel.javaspec.runtime;

import java.io.PrintStream;

import pritevel.javaspec.utils.utils.VectorUtils;
import pritevel.javaspec.utils.watchdog.ThreadLocalTable;

/** Main routine for testing a batch of JavaSpec test classes. */
public class StandaloneClassTestMain {
	/** Run a testing suite. The results will be output to the console
		or stored in a file, depending on the invocation arguments.
		@param args invocation arguments (-gui, -detail file, -f file, -para count).
		@param factory SP_TestFactory produces testers for individual test classes.
		@param suiteName name for the whole test batch. In a gui, this is initially the title of the frame.
		@param testNames names of top-level test classes in the batch.
		@exception Exception escapes testing errors.
	 */
	public static void run(String[] args,SP_TestFactory factory,String suiteName,String[] testNames) throws Exception {
		SpecOptions options = new SpecOptions(args);
		PrintStream out = System.out;
		SP_ConnectedGridRep rep = new SP_ConnectedGridRep();
		boolean fileStore = false;
		// A -detail run needs the base file name in args[1], and it must be the first argument.
		if (args.length > 1 && (args[0].equals("-detail") || args[0].equals("-details"))) fileStore = true;
		ParallelManager pm = null;
		boolean isParallel = false;
		int pindex = VectorUtils.indexOfEquals(args,"-para");
		if (pindex >= 0 && args.length > pindex + 1) {
			// The value after -para is the thread count. A non-numeric value throws
			// NumberFormatException and aborts the run.
			pm = new ParallelManager(Integer.parseInt(args[pindex + 1]));
			isParallel = true;
		}
		int isz = testNames.length;
		SP_ConnectedGridRep[] l = new SP_ConnectedGridRep[isz];
		for (int i = 0; i < isz; ++i) {
			// Each test class gets its own file, numbered from 1. For example, base "out" gives
			// "out.1", "out.2" and so on.
			if (fileStore) l[i] = new FileResultReporter(args[1] + "." + (i + 1),testNames[i] + " results.");
			else l[i] = new SP_ConnectedGridRep();
		}
		rep.subReporters(l);
		SP_Test tester = factory.tester(rep, System.err);
		if (tester instanceof SpecRunner) {
			((SpecRunner)tester).configure(options);
		}
		if (isParallel && (tester instanceof SpecRunner)) {
			out.println("Parallelism on: " + pm);
			// Parallel testers share the notepad, so it is swapped for a per-thread table. Both
			// JavaSpec and SP must point at the same instance.
			if (!(SP.Notepad instanceof ThreadLocalTable)) {
				JavaSpec.Notepad = SP.Notepad = new ThreadLocalTable();
			}
			((SpecRunner)tester).testAll(null,pm);
		} else tester.testAll(null);
		// The sub-reporters are read back after testing. A null list ends the run with exit code
		// 1.
		l = rep.getSubReps();
		if (l == null) {
			out.println(factory.getClass().getName() + ".tester() is ill-formed." );
			ExitHelper.exit(1);
		}
		if (args.length > 0 && args[0].equals("-gui")) {
			ResultsListFrame rframe = new ResultsListFrame(l,testNames);
			rframe.setTitle("Results of " + suiteName);
			rframe.waitUntilHidden();
		}  else {
			if (args.length > 1 && (args[0].equals("-detail") || args[0].equals("-details"))) {
				TestResultStore.write(suiteName,l,testNames, args[1]);
				ReportSummary.print(suiteName,l,testNames,out);
			} else {
				if (args.length > 1 && args[0].equals("-f")) {
					ReportSummary.print(suiteName,l,testNames,args[1]);
				} else {
					ReportSummary.print(suiteName,l,testNames,out);
				}
			}
		}
		// The exit status is 0 whatever the test outcomes.
		ExitHelper.exit(0);
	}
}
