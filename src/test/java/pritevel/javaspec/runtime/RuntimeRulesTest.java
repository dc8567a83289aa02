/*
 * Exercises the runtime in-process, with no child JVM: reporters, harness status, containers,
 * options and the result file. Reporter state is built by calling testInstanceStart, then event
 * methods, then testInstanceEnd, in that order for each instance, and the per-instance results are
 * read afterwards. harnessTest builds a one-instance factory that three of the tests share. The
 * window test creates an AWT frame, so it needs a display.
 */
package pritevel.javaspec.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the runtime's jobs rest on: result codes, the worst result, options, result files. */
public class RuntimeRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void instanceCodeFollowsPrecedenceAndWorstResultSpansSubReporters() {
		SP_ConnectedGridRep rep = new SP_ConnectedGridRep();
		rep.testInstanceStart();
		rep.unhandledException(new ThreadTimeout("1000"), "ACF");
		rep.testInstanceEnd("timed out");
		rep.testInstanceStart();
		rep.unhandledException(new ThreadTimeout("1000"), "ACF");
		rep.assertion(false, "N1");
		rep.testInstanceEnd("failed beats timed out");
		rep.testInstanceStart();
		rep.skipIf(true, "S1");
		rep.testInstanceEnd("skipped");
		assertEquals("TIMED OUT", rep.result(0));
		assertEquals("FAILED", rep.result(1));
		assertEquals("SKIPPED", rep.result(2));
		assertEquals(1, rep.worstResultCode());

		// A parent reporter's worst code covers its sub-reporters: with only the passing child it
		// is 0, and adding rep raises it to 1.
		SP_ConnectedGridRep pass = new SP_ConnectedGridRep();
		pass.testInstanceStart();
		pass.assertion(true, "N1");
		pass.testInstanceEnd("passed");
		SP_ConnectedGridRep top = new SP_ConnectedGridRep();
		top.subReporters(new SP_ConnectedGridRep[] {pass});
		assertEquals(0, top.worstResultCode());
		top.subReporters(new SP_ConnectedGridRep[] {pass, rep});
		assertEquals(1, top.worstResultCode());
	}

	/** A harness-form test of one instance: 0 passes an assertion, 1 fails it, 2 only skips. */
	private static JT_TestFactory harnessTest(final int outcome) {
		// With no providers, the grid runs one instance with empty arguments. The check calls the
		// reporter directly; outcome 2 skips without making any assertion.
		return new JT_TestFactory() {
			public SP_Test tester(SP_Reporter rep, PrintStream err) {
				SP_ACF acf = new SP_ACF() {
					public String name() { return "t"; }
					public String signature() { return "void t()"; }
					public String[] argTypes() { return new String[] {"void"}; }
					public Object check(SP_Reporter r, Object[] args) {
						if (outcome == 2)
							r.skipIf(true, "S1");
						else
							r.assertion(outcome == 0, "N1");
						return null;
					}
				};
				return new SP_GridTest("t", "t", "t", (SP_GridReporter)rep, acf,
					new SP_SingleDataProvide[0], new SP_MultiDataProvide[0], err);
			}
		};
	}

	@Test
	public void harnessStatusMapsWorstResult() {
		// A run whose only event is a skip maps to "Failed. NO RESULT", so only a passing
		// assertion gives the Passed status.
		assertEquals("Passed. PASSED", harnessTest(0).run(new String[0], System.err, System.err).toString());
		assertEquals("Failed. FAILED", harnessTest(1).run(new String[0], System.err, System.err).toString());
		assertEquals("Failed. NO RESULT", harnessTest(2).run(new String[0], System.err, System.err).toString());
	}

	@Test
	public void containerRunsOnlyTheNamedChild() throws Exception {
		// Both children write to the one shared reporter. Running with the argument "c1" runs only
		// that child, so rep holds a single instance, numbered 0.
		SP_ConnectedGridRep rep = new SP_ConnectedGridRep();
		SP_Test[] children = new SP_Test[2];
		for (int i = 0; i < 2; i++)
			children[i] = new SP_TestContainer("c" + i, "c" + i, "c" + i,
				new SP_Test[] {harnessTest(0).tester(rep, System.err)}, System.err);
		SP_TestContainer suite = new SP_TestContainer("s", "s", "s", children, System.err);
		suite.run(rep, new Object[] {"c1"});
		assertEquals("PASSED", rep.result(0));
		try {
			// Naming a child that does not exist ends the run with SpecTimeoutException.
			suite.run(rep, new Object[] {"c2"});
			throw new AssertionError("no child c2");
		} catch (SpecTimeoutException expected) {
		}
	}

	@Test
	public void optionsKeepDefinesAndPropertyFilesInOrder() throws Exception {
		File props = tmp.newFile("test.properties");
		// ISO-8859-1 is the encoding java.util.Properties reads files in.
		Files.write(props.toPath(), "a=fromfile\np=file\n".getBytes("ISO-8859-1"));
		// "out.log" and "-fork" are not kept as arguments, while the -D and -P options stay in the
		// order given. "-Da=b=c" splits at the first '=', giving a the value "b=c". The -P file,
		// which comes later, overrides a with "fromfile" and adds p. "-Dnoequals" adds no notepad
		// entry, so the size stays at 2.
		SpecOptions options = new SpecOptions(new String[] {"out.log", "-Da=b=c", "-Dnoequals", "-P" + props, "-fork"});
		assertArrayEquals(new String[] {"-Da=b=c", "-Dnoequals", "-P" + props}, options.getArguments());
		options.publishProperties();
		try {
			assertEquals("fromfile", JavaSpec.Notepad.get("a"));
			assertEquals("file", JavaSpec.Notepad.get("p"));
			assertEquals(2, JavaSpec.Notepad.size());
		} finally {
			// The notepad is static, so it is cleared even when an assertion fails, to keep these
			// entries out of other tests.
			options.clearNotepad();
		}
		assertEquals("b=c", new SpecOptions(new String[] {"-Da=b=c"}).properties.get("a"));
	}

	@Test
	public void resultFileReadsBackWhatReporterRecorded() throws Exception {
		String file = new File(tmp.getRoot(), "r.log").getPath();
		// Records one instance: the MUT took 7 ms and returned 5, N2 failed with the detail "was
		// 5", and B1 passed. The reader then returns each of these, UNKNOWN for a name that was
		// never recorded, and the names in alphabetical order rather than recording order.
		FileResultReporter rep = new FileResultReporter(file);
		rep.testInstanceStart("S 0");
		rep.setFUTTime(7);
		rep.setFUTResult(Integer.valueOf(5), "int");
		rep.assertion(false, "was 5", "N2");
		rep.assertion(true, "B1");
		rep.testInstanceEnd("S 0");
		rep.testComplete();
		ResultReader r = new ResultReader(file);
		assertEquals(1, r.count());
		assertEquals("S 0", r.name(0));
		assertEquals("FAILED", r.result(0));
		assertEquals(ResultReader.RETURN, r.read("N2", 0));
		assertEquals(ResultReader.TRUE, r.read("B1", 0));
		assertEquals(ResultReader.UNKNOWN, r.read("N9", 0));
		assertEquals("was 5", r.assertionDetail("N2", 0));
		assertEquals(7, r.getDuration(0));
		assertTrue(r.detailedDescription(0), r.detailedDescription(0).contains("MUT took 7 ms."));
		assertArrayEquals(new String[] {"B1", "N2"}, r.getNames());
	}

	@Test
	public void subsetLineOutsideTheGridStopsTheRun() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The test's log goes to bytes so its error message can be checked. "M 0 0" asks for
		// multi-data provider 0, but the grid has none.
		SP_GridTest test = (SP_GridTest)harnessTest(0).tester(new SP_ConnectedGridRep(), new PrintStream(bytes, true));
		try {
			test.runLines(new SP_ConnectedGridRep(), new String[] {"M 0 0"});
			throw new AssertionError("no multi-data provider 0");
		} catch (SpecTimeoutException expected) {
		}
		assertTrue(bytes.toString(), bytes.toString().contains("0 is an invalid provider number."));
	}

	@Test
	public void reportWindowCountsResultsAndShowsDetails() {
		// Two instances: the first passes; the second fails, with the MUT returning 3.
		SP_ConnectedGridRep rep = new SP_ConnectedGridRep();
		rep.testInstanceStart();
		rep.assertion(true, "N1");
		rep.testInstanceEnd("S 0");
		rep.testInstanceStart();
		rep.assertion(false, "N1");
		rep.setFUTResult(Integer.valueOf(3));
		rep.testInstanceEnd("S 1");
		ReportFrame frame = new ReportFrame(rep);
		try {
			// List labels are numbered from 1, so item 1 is the second instance. The counts show
			// one instance in slot 0 and one in slot 2, and showDetails(1) shows that instance's
			// MUT result.
			assertEquals("2: FAILED", frame.list.getItem(1));
			assertArrayEquals(new int[] {1, 0, 1, 0, 0}, frame.counts);
			frame.showDetails(1);
			assertEquals("MUT returned 3\n", frame.detailsArea.getText());
		} finally {
			// The frame is disposed in finally so that no window is left open when an assertion
			// fails.
			frame.dispose();
		}
	}
}
