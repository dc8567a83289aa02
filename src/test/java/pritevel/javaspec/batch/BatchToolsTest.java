/*
 * Runs each command-line tool against a small class Calc in child JVMs through BatchFixture.
 * Licence-free flags go through javaspec(), and licensed modes through licensed(), which enters
 * past the licence check. Each test gets a new fixture with a fresh compiled Calc and deletes its
 * directory afterwards. After each run, f.out holds the merged output and f.rc the exit code; most
 * tests first run -autospi to create Calc.spi.
 */
package pritevel.javaspec.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import pritevel.javaspec.assertion.statement.ToolPaths;

/**
 * Each command of the command line on a class Calc (add, name) made here: its job, then a
 * mistake it checks for.
 */
public class BatchToolsTest {
	/**
	 * Created anew for every test; its constructor writes and compiles Calc, so each test starts
	 * from Calc.java and Calc.class only.
	 */
	BatchFixture f;

	@Before
	public void setUp() throws Exception {
		f = new BatchFixture();
	}

	@After
	public void tearDown() {
		delete(f.dir);
	}

	/**
	 * Deletes children first because File.delete removes only empty directories; listFiles returns
	 * null for a plain file, which ends the recursion there.
	 */
	static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) delete(files[i]);
		file.delete();
	}

	/**
	 * Writes Calc.spi with generated tests for each method of Calc; it must succeed, or the tests
	 * that build on it are meaningless.
	 */
	void autospi() throws Exception {
		f.javaspec("-autospi", "Calc.java");
		assertEquals(f.out, 0, f.rc);
	}

	/** The chain a user runs: -autospi, -sa_batch -compile, the generated suite, -crr, -log2html. */
	@Test
	public void specToCompiledTestsToResultReports() throws Exception {
		autospi();
		assertTrue(f.out, f.out.contains("Calc: 2 tests"));
		String spi = f.read("Calc.spi");
		// "add*int*int-size=1" shows one test stored for add(int, int).
		assertTrue(spi, spi.contains("ClassUnderTest=Calc") && spi.contains("add*int*int-size=1"));
		// Generated data may hold a null object under test; the suite below is to pass.
		f.write("Calc.spi", spi.replace("((Calc)null)", "new Calc()"));

		// The fixture reads "batch y y n n" as sa=yes, compile=yes, all=no, rel=no, so this run
		// makes the standalone suite and compiles it.
		f.licensed("batch", "y", "y", "n", "n", "Calc.spi");
		assertEquals(f.out, 0, f.rc);
		// Calc.lst lists the per-test sources, such as SP_Calc1.java, next to the factory SP_Calc.
		assertTrue(f.read("Calc.lst").contains(new File(f.dir, "SP_Calc1.java").getPath()));
		assertTrue(f.exists("SP_Calc.class") && f.exists("SP_Calc_doc.html"));
		assertTrue(f.read("SP_Calc.java").contains("implements pritevel.javaspec.runtime.SP_TestFactory"));

		// Runs the compiled suite in the work directory and writes a detailed log that the report
		// tools below read.
		f.java("SP_Calc", "-detail", "calc.log");
		assertEquals(f.out, 0, f.rc);
		assertTrue(f.read("calc.log"), f.read("calc.log").contains("result=PASSED"));

		// With -exit the summary's exit code follows the results, here 0 since all passed.
		f.javaspec("-crr", "-exit", "calc.log");
		assertEquals(f.out, 0, f.rc);
		assertTrue(f.out, f.out.contains("public int add ( int, int ) - Calc_"));
		f.javaspec("-crrdt", "calc.log");
		// The per-test detail line is expected as index, tab, N, a time in milliseconds, then
		// PASSED.
		assertTrue(f.out, f.out.matches("(?s).*\\n1:\\tN  \\d+ ms +PASSED.*"));

		f.javaspec("-log2html", "calc.log");
		assertTrue(f.read("calc.log.html").contains("<H1> SP_Calc    PASSED </H1>"));
		// The log is split into a main page and numbered pages, with anchors for the groups.
		assertTrue(f.read("calc.log.1.html").contains("<A NAME=\"GP0\"></A>"));
	}

	@Test
	public void autospiRefusesAClassThatHasASpec() throws Exception {
		autospi();
		// A second -autospi on the same class exits 1 instead of overwriting the existing
		// Calc.spi.
		f.javaspec("-autospi", "Calc.java");
		assertEquals(1, f.rc);
		assertTrue(f.out, f.out.contains("SPI exists for class Calc."));
	}

	/** -batch: harness form of the suite, its HTML report and the list file named by -list. */
	@Test
	public void batchWritesListFileReportAndDocs() throws Exception {
		autospi();
		// All flags off gives the harness form; -list, placed right after the mode, names the list
		// file instead of the default.
		f.licensed("batch", "n", "n", "n", "n", "-list", "tests.lst", "Calc.spi");
		assertEquals(f.out, 0, f.rc);
		assertTrue(f.read("tests.lst").contains(new File(f.dir, "SP_Calc.java").getPath()));
		assertTrue(f.read("SP_Calc.java").contains("extends pritevel.javaspec.runtime.JT_TestFactory"));
		assertTrue(f.read("SP_Calc.html").contains("Tests of class Calc"));
		assertTrue(f.exists("SP_Calc_doc.html"));
	}

	@Test
	public void batchChecksItsArgumentsBeforeWritingCode() throws Exception {
		autospi();
		// A .java file given as the spec is refused with exit 1.
		f.licensed("batch", "y", "n", "n", "n", "Calc.java");
		assertEquals(1, f.rc);
		assertTrue(f.out, f.out.contains("Calc.java is not a valid SPI file."));
		// -list after a file name is refused as well, and the last assertion shows both refusals
		// happened before any source was written.
		f.licensed("batch", "y", "n", "n", "n", "Calc.spi", "-list", "x.lst");
		assertEquals(1, f.rc);
		assertTrue(f.out, f.out.contains("-list must immediately follow -batch"));
		assertFalse(f.exists("SP_Calc.java"));
	}

	@Test
	public void docOnlyNeedsSourceAndSpecInPairs() throws Exception {
		autospi();
		// -doc takes a source file and a spec file as a pair; one file alone exits 1 with the
		// expected form of the command.
		f.licensed("batch", "y", "n", "n", "n", "-doc", "Calc.java", "Calc.spi");
		assertEquals(f.out, 0, f.rc);
		assertTrue(f.out, f.out.contains("Generating SP_Calc_doc.html for class Calc"));
		assertTrue(f.read("SP_Calc_doc.html").contains("add"));
		f.licensed("batch", "y", "n", "n", "n", "-doc", "Calc.java");
		assertEquals(1, f.rc);
		assertTrue(f.out, f.out.contains("-batch -doc A.java A.spi"));
	}

	/** -export writes the spec text, -import reads it back into a .spi. */
	@Test
	public void exportThenImport() throws Exception {
		autospi();
		// Export with multi off writes all specs into the one named file.
		f.licensed("export", "n", "Calc.spi", "calc.txt");
		String text = f.read("calc.txt");
		assertTrue(text, text.contains("public int add ( int a, int b )\ntest \"Calc_"));
		// With multi on, the last argument is a prefix and one file is written per test: two tests
		// give part0 and part1 and nothing more.
		f.licensed("export", "y", "Calc.spi", "part");
		assertTrue(f.exists("part0") && f.exists("part1") && !f.exists("part2"));

		// Calc.spi is removed so import has to rebuild it entirely from calc.txt.
		new File(f.dir, "Calc.spi").delete();
		// The fixture reads "import y y" as fc=yes and noimp=yes, followed by the class name and
		// the text file.
		f.licensed("import", "y", "y", "Calc", "calc.txt");
		assertEquals(f.out, 0, f.rc);
		String spi = f.read("Calc.spi");
		assertTrue(spi, spi.contains("add*int*int-size=1") && spi.contains("name*String-size=1"));
	}

	@Test
	public void exportAndImportRefuseBadArguments() throws Exception {
		// Export given only a .java file, and import given only one argument, each exit 1 with the
		// usage text.
		f.licensed("export", "n", "Calc.java");
		assertEquals(1, f.rc);
		assertTrue(f.out, f.out.contains("javaspec usage:"));
		f.licensed("import", "n", "y", "onlypkg");
		assertEquals(1, f.rc);
		assertTrue(f.out, f.out.contains("javaspec usage:"));
	}

	@Test
	public void addToRepositoryKeepsTheGridsByType() throws Exception {
		autospi();
		f.licensed("addtorep", "Calc.spi");
		assertEquals(f.out, 0, f.rc);
		// The repository file in the work directory holds grids keyed by qualified type names,
		// such as java.lang.String.
		String rep = f.read("JavaSpec.tdr");
		assertTrue(rep, rep.contains("java.lang.String=") && rep.contains("TDR-size"));
		// A spec file that does not exist makes the whole run exit 1 with a not-found message.
		f.licensed("addtorep", "Calc.spi", "Gone.spi");
		assertEquals(1, f.rc);
		assertTrue(f.out, f.out.contains("Gone.spi not found."));
	}

	@Test
	public void genPrintsTheGeneratedClassWithPrefixAndSuffix() throws Exception {
		autospi();
		f.write("pp.txt", "PRE:\n");
		f.write("ap.txt", " ##.x\n");
		// The output is the prefix, the class name, then the suffix with ## replaced by the class
		// name; the prefix's line end is not kept, which gives "PRE:SP_Calc SP_Calc.x".
		f.javaspec("-gen", "-pp", "pp.txt", "-ap", "ap.txt", "Calc.spi");
		assertEquals(f.out, 0, f.rc);
		assertEquals("PRE:SP_Calc SP_Calc.x", f.out.trim());
		// With -ap given before -pp, the run exits 1 saying -pp does not exist, although both
		// files exist, so the order -pp then -ap matters.
		f.javaspec("-gen", "-ap", "pp.txt", "-pp", "ap.txt", "Calc.spi");
		assertEquals(1, f.rc);
		assertTrue(f.out, f.out.contains("-pp does not exist."));
	}

	/** -emt hands its arguments to the method editor, which opens no window for a class the file lacks. */
	@Test
	public void emtExitsWithTheEditorsStatus() throws Exception {
		// A class missing from the file makes the editor exit 2 without opening a window; with
		// only the spec file given, the exit code is 255.
		f.javaspec("-emt", "Calc.spi", "Calc.java", "Other");
		assertEquals(f.out, 2, f.rc);
		f.javaspec("-emt", "Calc.spi");
		assertEquals(f.out, 255, f.rc);
	}

	@Test
	public void resultSummaryOfAMissingLogExitsWithItsWorstCode() throws Exception {
		// A log that cannot be read exits with 3 and still prints the header and the exception
		// name.
		f.javaspec("-crrd", "-exit", "none.log");
		assertEquals(3, f.rc);
		assertTrue(f.out, f.out.contains("Results file: none.log") && f.out.contains("FileNotFoundException"));
	}

	/** -rmmissingmeths drops the tests of a method the class lost. */
	@Test
	public void removesTestsOfMissingMethods() throws Exception {
		autospi();
		// Every method still exists at first, so nothing is removed.
		f.javaspec("-rmmissingmeths", "Calc.spi");
		assertTrue(f.out, f.out.contains("No bad tests in Calc.spi"));
		// Recompiling Calc without name() leaves one orphaned test, which a second run removes, so
		// the stored size for name drops to 0.
		f.write("Calc.java", "public class Calc { public int add(int a, int b) { return a + b; } }\n");
		f.javac("Calc.java");
		f.javaspec("-rmmissingmeths", "Calc.spi");
		assertEquals(f.out, 0, f.rc);
		assertTrue(f.out, f.out.contains("Cleaning 1 tests from Calc.spi"));
		assertTrue(f.read("Calc.spi").contains("name*String-size=0"));

		// Without Calc.class the class cannot be loaded, and the tool exits 1.
		new File(f.dir, "Calc.class").delete();
		f.javaspec("-rmmissingmeths", "Calc.spi");
		assertEquals(1, f.rc);
		assertTrue(f.out, f.out.contains("No class definition found for Calc.spi"));
	}

	/** -d, -cfg and -debugf apply to the tool that follows them; each refuses a bad value. */
	@Test
	public void modifiersSetOutputDirConfigAndDebugLog() throws Exception {
		// The output directory must exist before -d names it; the spec then lands in out/ and not
		// in the work directory.
		new File(f.dir, "out").mkdir();
		f.javaspec("-debugf", "dbg.txt", "-d", "out", "-autospi", "Calc.java");
		assertEquals(f.out, 0, f.rc);
		assertTrue(f.exists("out/Calc.spi") && !f.exists("Calc.spi"));
		assertTrue(f.read("dbg.txt").length() > 0);

		// Each bad modifier value stops the run with exit 1 before -crr reads its log.
		f.javaspec("-d", "nodir", "-crr", "x.log");
		assertEquals(1, f.rc);
		assertTrue(f.out, f.out.contains("nodir is not a directory."));
		f.write("bad.cfg", "int=/no/such/java\n");
		f.javaspec("-cfg", "bad.cfg", "-crr", "x.log");
		assertEquals(1, f.rc);
		assertTrue(f.out, f.out.contains("Configuration error: File not found: /no/such/java"));
		// A configuration that sets only flags is accepted, and -gen still prints the class name.
		f.write("good.cfg", "int-flags=-Xmx64m\n");
		f.javaspec("-cfg", "good.cfg", "-debug", "-gen", "out/Calc.spi");
		assertEquals(f.out, 0, f.rc);
		assertTrue(f.out, f.out.contains("SP_Calc"));
	}

	/** A configuration names the java command, its flags, class path flag, -D form and class path. */
	@Test
	public void configShapesTheJavaCommand() throws Exception {
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		// Keys: int is the java command, int-flags its flags, int-cpf the class path flag, int-df
		// the prefix of a define, and cpath extra class path entries.
		f.write("t.cfg", "int=" + java + "\nint-flags=-Xmx64m -Da=1\nint-cpf=-cp\nint-df=-J-D\ncpath=lib.jar\n");
		try {
			ToolConfig.loadConfig(new File(f.dir, "t.cfg"));
			String[] cmd = ToolConfig.getJavaCommand();
			// Order of the built command: java, class path flag, the class path (currentDir plus
			// "ST", then lib.jar), then the flags split on spaces.
			assertEquals(java + " -cp " + ToolPaths.currentDir + "ST" + File.pathSeparator + "lib.jar -Xmx64m -Da=1",
				String.join(" ", cmd));
			// A define is the int-df prefix followed by key=value.
			assertEquals("-J-Dk=v", ToolConfig.makeDefineFlag("k", "v"));
		} finally {
			// The loaded configuration is static, so it is cleared to keep it from changing the
			// commands in other tests.
			ToolConfig.instance = null;
		}
	}

	@Test
	public void outputDirMustBeWritable() throws Exception {
		File ro = new File(f.dir, "ro");
		ro.mkdir();
		// Removing write permission is enough only for a user who cannot bypass it; the Assume
		// skips the test when the directory is still writable.
		ro.setWritable(false);
		Assume.assumeFalse("root may write anywhere", ro.canWrite());
		f.javaspec("-d", "ro", "-crr", "x.log");
		assertEquals(1, f.rc);
		assertTrue(f.out, f.out.contains("must be writable"));
	}
}
