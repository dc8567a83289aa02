/*
 * Runs one tester from the command line and picks its reporter from the first argument: a grid
 * reporter for -gui or -slave, a file reporter when the argument is not a flag, otherwise the
 * console. A second and third argument can select a subset file or a number of random passes, and
 * a later -fork starts a slave before testing. Afterwards it prints console counts, completes file
 * output or opens a report window, then ends the process through ExitHelper.
 */
package pritevel.javaspec.runtime;

import java.io.PrintStream;
import java.util.Random;

import pritevel.javaspec.runtime.remote.ReportWriter;
import pritevel.javaspec.utils.utils.StringUtils;

/** Main routine for conducting tests from a command line. */
public class StandaloneSingleTestMain {
	public static void run(String[] args,SP_TestFactory factory) throws Exception {
		boolean gui;
		boolean forkIt;
		boolean slave;
		boolean subset;
		boolean random;
		String slaveID;
		String slaveTest;
		String fileSpec;
		int randomPasses;

		gui = false;
		PrintStream out = System.out;
		JavaSpec.Terminal = new OutputTerminal().makeErr().makeOut();
		SP.Terminal = JavaSpec.Terminal;
		forkIt = false;
		slave = false;
		slaveTest = slaveID = null;
		fileSpec = null;
		subset = false;
		random = false;
		randomPasses = 1;
		SP_Reporter reporter = new ConsoleReporter();
		SpecOptions options = SpecOptions.defaultOptions;
		if (args.length > 0) {
			if (args[0].equals("-gui")) {
				reporter = new SP_ConnectedGridRep();
				gui = true;
			} else {
				if (args[0].equals("-slave")) {
					reporter = new SP_ConnectedGridRep();
					slave = true;
					// -slave needs at least three arguments, the test name and the line ID; fewer
					// throw an index exception.
					slaveTest = args[1];
					slaveID = args[2];
				} else {
					if (!args[0].startsWith("-")) {
						reporter = new FileResultReporter(args[0]);
					}
				}
			}
			options = new SpecOptions(args);
			// Marks where -fork may appear: position 1, or position 3 after -subset or -random and
			// their value. For example, "out.txt -random 5 -fork" gives 3.
			int nextarg = 1;
			if (args.length > 2) {
				if (args[1].equals("-subset")) {
					fileSpec = args[2];
					subset = true;
					nextarg = 3;
				} else {
					if (args[1].equals("-random")) {
						try {
							randomPasses = Integer.parseInt(args[2]);
						} catch (Exception e) {}
						random = true;
						nextarg = 3;
					}
				}
			}
			if (args.length > nextarg && args[nextarg].equals("-fork")) {
				// The cast works only when -gui or -slave chose an SP_ConnectedGridRep reporter.
				TestTask.startSlave((SP_ConnectedGridRep)reporter, factory.getClass().getName(), options.getArguments());
				forkIt = true;
			}
		}
		SP_Test tester = factory.tester(reporter,System.err);
		((SP_GridTest)tester).configure(options);
		// Slave mode runs only the one given line ID, writes its results to out and exits here, so
		// none of the steps below run.
		if (slave) {
			ReportWriter writer = new ReportWriter(slaveTest,out);
			((SP_GridTest)tester).runLines((SP_GridReporter)reporter,StringUtils.singletonArray(slaveID));
			writer.complete((SP_ConnectedGridRep)reporter);
			ExitHelper.exit(0);
		}
		if (subset)
			((SP_GridTest)tester).runFromFile((SP_GridReporter)reporter,fileSpec);
		else if (random) {
			((SP_GridTest)tester).testRandom(reporter,new Random(), randomPasses);
		} else
			tester.testAll(reporter);
		if (forkIt) {
			// Each forked task has finished by now; the slave's registry name is released.
			TestTask.stopSlave();
		}
		if (reporter instanceof ConsoleReporter) {
			TestSummary summ = reporter.getSummary();
			int[] n = summ.summary();
			String[] s = summ.codeTextTable();
			// Counts and code texts share indices.
			for (int i = 0; i < n.length; ++i) {
				System.err.println(s[i] + ":\t" + n[i]);
			}
		}
		if (reporter instanceof FileResultReporter) {
			((FileResultReporter)reporter).testComplete();
		}
		if (gui)
			new ReportFrame((ResultSource)reporter).waitUntilHidden();
		ExitHelper.exit(0);
	}
}
