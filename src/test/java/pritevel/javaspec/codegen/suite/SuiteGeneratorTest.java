/*
 * Runs SuiteGenerator over two specs, which writes a factory SP_Calc.java plus one source per
 * spec. It checks the paths it reports and the compiled class name it assigns to each spec. It
 * also checks the factory text and that all the sources compile together.
 */
package pritevel.javaspec.codegen.suite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.io.SampleSpecs;
import pritevel.javaspec.utils.utils.StringUtils;

public class SuiteGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new SampleSpecs.WorkFolder();

	@Test
	public void suiteOfTwoSpecsCompilesAgainstTheJar() throws Exception {
		// Generated files go under currentDir, so it is pointed at the temporary root with a
		// trailing separator.
		ToolPaths.currentDir = tmp.getRoot().getPath() + File.separator;
		TestSpec[] specs = {SampleSpecs.plusSpec("one"), SampleSpecs.plusSpec("two")};
		String out = new File(tmp.getRoot(), "SP_Calc.java").getPath();
		// The name array becomes the factory's tnames array, one entry per spec in the same order.
		SuiteGenerator sg = new SuiteGenerator(specs, new String[] {"plus one", "plus two"}, out,
				"SP_Calc", "", "import demo.*;\n");

		String[] lines = sg.getLines();
		// Three paths: the factory first, then one source per spec, numbered from 1 (SP_Calc1,
		// SP_Calc2).
		assertEquals(3, lines.length);
		assertEquals(out, lines[0]);
		assertEquals(new File(tmp.getRoot(), "SP_Calc1.java").getPath(), lines[1]);
		assertEquals("SP_Calc1", specs[0].getCompiledName());
		String factory = StringUtils.readFile(out);
		// The factory creates each test from its spec's compiled name, indexed from 0.
		assertTrue(factory.contains("tests[1] = new " + specs[1].getCompiledName() + "().tester(reps[1],log);"));
		assertTrue(factory.contains("final static java.lang.String[] tnames = {\"plus one\", \"plus two\"};"));
		// All paths are compiled in one javac call because the factory refers to the per-spec
		// classes.
		assertNull(SampleSpecs.javac(tmp.getRoot(), lines));
	}
}
