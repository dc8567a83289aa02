/*
 * Generates test sources from a sample spec, in standalone and harness form, and checks the
 * rewritten assertion calls in them. It also checks that each generated source compiles, where
 * SampleSpecs.javac returns null on success. It tests AssertRewriter directly as well: labels are
 * added only to calls outside comments and string literals. ToolPaths fields are static, so the
 * tests set currentDir themselves and reset debugMode after each test.
 */
package pritevel.javaspec.assertgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritevel.javaspec.assertion.statement.OutputPath;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.io.SampleSpecs;
import pritevel.javaspec.utils.utils.StringUtils;

public class SpecSourceGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new SampleSpecs.WorkFolder();

	@After
	public void restore() {
		ToolPaths.debugMode = false;
	}

	/**
	 * Kept after generate so the test can read the assertion collector of the last generation.
	 */
	private SpecSourceGenerator generator;

	private String generate(TestSpec s, boolean harness) throws Exception {
		// The boolean chooses the harness form over the standalone one.
		generator = new SpecSourceGenerator(harness);
		return generator.generateSource(s.method(), s.name(), s.path(), s.imports(),
				s.before(), s.after(), s.getExceptions(), s.getNormals(), s.singles(), s.getMultiData(), "");
	}

	@Test
	public void standaloneAndHarnessSourcesCompileAgainstTheJar() throws Exception {
		// Output paths are built by appending to currentDir, hence the trailing separator;
		// pointing it at the temporary root keeps generated files there.
		ToolPaths.currentDir = tmp.getRoot().getPath() + File.separator;
		TestSpec spec = SampleSpecs.plusSpec("basic");
		String standalone = generate(spec, false);
		// generateSource returns the qualified class name, not a path; OutputPath.sourceFilePath
		// turns it into the source file location.
		assertEquals("demo.Calc_0_plusZint_xx0", standalone);
		String path = OutputPath.sourceFilePath(standalone);
		String source = StringUtils.readFile(path);
		assertTrue(source.contains("StandaloneSingleTestMain.run(argv, new Calc_0_plusZint_xx0());"));
		// Each assertion call gets its label, here A1 and A2, as an extra last argument.
		assertTrue(source.contains("SP.assert_(before == x, \"A1\");"));
		assertTrue(source.contains("SP.assert__2(x != 99, \"not 99\", \"A2\");"));
		assertTrue(source.contains("SP.assert_(result > 10,\"N1.T0\");"));
		assertNull(SampleSpecs.javac(tmp.getRoot(), new String[] {path}));
		// one report column each assertion, the exception case's included
		String names = java.util.Arrays.asList(generator.getAssertionCollector().getNames()).toString();
		assertEquals(names, 6, generator.getAssertionCollector().getNames().length);

		ToolPaths.debugMode = true;
		// debugMode stays set here until restore() resets it after the test.
		String harnessPath = OutputPath.sourceFilePath(generate(SampleSpecs.plusSpec("harness"), true));
		String harness = StringUtils.readFile(harnessPath);
		assertTrue(harness.contains("extends pritevel.javaspec.runtime.JT_TestFactory"));
		assertTrue(harness.contains("javasoft.sqe.harness.Status s = t.run(argv, System.err, System.out);"));
		assertNull(SampleSpecs.javac(tmp.getRoot(), new String[] {harnessPath}));
	}

	@Test
	public void rewriterLabelsCallsOutsideCommentsAndStrings() {
		AssertionCollector ac = new AssertionCollector();
		// One real call, one inside a line comment, one inside a string literal, and two more real
		// calls; only the real ones may change.
		String code = "SP.assert_(f(a), \"x\"); // SP.assert_(no)\n"
				+ "s = \"SP.skipIf(no)\"; SP.skipIf(b > 0); SP.askTester(\"ok?\");";
		// Asserts and askTester calls share the A sequence (A1, A2), while skipIf gets its own S
		// sequence (S1).
		assertEquals("SP.assert_(f(a), \"x\", \"A1\"); // SP.assert_(no)\n"
				+ "s = \"SP.skipIf(no)\"; SP.skipIf(b > 0, \"S1\"); SP.askTester(\"ok?\", \"A2\");",
				AssertRewriter.rewriteAsserts(code, ac, true));
		assertEquals("SP.skipIf(b > 0)", ac.lookup("S1").text());
		// Three names are recorded: A1, S1 and A2.
		assertEquals(3, ac.getNames().length);
		// skip markers are not among the paths
		assertEquals(2, ac.getPaths().length);
		// asserts of before blocks are numbered apart
		assertEquals("SP.assert_(c, \"B1\")", AssertRewriter.rewriteAsserts("SP.assert_(c)", ac, false));
		// an unbalanced call is left as it is
		assertEquals("SP.assert_((c)", AssertRewriter.rewriteAsserts("SP.assert_((c)", ac, false));
	}

	@Test
	public void rewriterMainPrintsTheRewrittenFile() throws Exception {
		// The temporary file holds one unlabelled assert for main to rewrite.
		File f = tmp.newFile("t.java");
		SampleSpecs.write(f, "SP.assert_(x == 1);");
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// main prints to System.out, so output is captured here and restored in finally even if
		// main throws.
		System.setOut(new PrintStream(out));
		try {
			AssertRewriter.main(new String[] {f.getPath()});
		} finally {
			System.setOut(old);
		}
		assertTrue(out.toString().contains("SP.assert_(x == 1, \"A1\");"));
	}
}
