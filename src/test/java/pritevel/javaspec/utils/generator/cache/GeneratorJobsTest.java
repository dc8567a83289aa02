/*
 * Compiles p.Pt once, then runs the mains of ValueGenerator, TimedGenerator and DataTable on it
 * through Classes.run and checks fragments of what each printed. The static dir set in compile is
 * the class directory every run uses.
 */
package pritevel.javaspec.utils.generator.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import pritevel.javaspec.utils.tools.classfile.Classes;

/**
 * The value generators index the class path (class files of the --release 8 format) into the
 * data cache under user.home, so each main runs in a child JVM with a temporary home.
 */
public class GeneratorJobsTest {

	static File dir;

	@BeforeClass
	public static void compile() throws Exception {
		// Pt can be built through its constructor, the factory of, the instance method twice or
		// the constant ORIGIN, and its toString prints Pt followed by x, which the checks below
		// look for.
		dir = Classes.compile("p.Pt", "package p; public class Pt { public int x;"
			+ " public static final Pt ORIGIN = new Pt(0); public Pt(int x) { this.x = x; }"
			+ " public static Pt of(String s) { return new Pt(s.length()); }"
			+ " public Pt twice() { return new Pt(2 * x); }"
			+ " public String toString() { return \"Pt\" + x; } }");
	}

	static String run(String main, String... args) throws Exception {
		return Classes.run(dir, "", main, args);
	}

	@Test
	public void valueGeneratorMainMakesObjectsFromCachedSpecs() throws Exception {
		String out = run("pritevel.javaspec.utils.generator.cache.ValueGenerator", "p.Pt", "1", "2");
		// The line seed: 2 must be followed directly by a line Y and then by a line starting with
		// Pt, the toString of a made value.
		assertTrue(out, out.contains("seed: 2\nY\nPt"));
		assertTrue(out, out.contains("p.Pt[public int x = "));
	}

	@Test
	public void timedGeneratorMainMakesValuesOfClassesAndPrimitives() throws Exception {
		assertTrue(run("pritevel.javaspec.utils.generator.cache.TimedGenerator", "p.Pt", "5").contains("\np.Pt: Pt"));
		// A primitive name is accepted too, and its value is reported under the wrapper class.
		assertTrue(run("pritevel.javaspec.utils.generator.cache.TimedGenerator", "double", "5").contains("\njava.lang.Double: "));
	}

	@Test
	public void dataTableMainFilesSpecsByTypeInBothModes() throws Exception {
		String out = run("pritevel.javaspec.utils.generator.cache.DataTable", "p.Pt");
		assertTrue(out, out.startsWith("mode: -4\n"));
		assertTrue(out, out.contains("\nmode: -3\n"));
		// Splitting on a spec line gives one piece more than its occurrences, so each of the
		// factory, instance-method and constructor specs must appear exactly twice, matching the
		// two modes printed.
		assertEquals(out, 2, out.split("\n  \\*p.Pt\\|of\\|\\(Ljava/lang/String;\\)Lp/Pt;\n").length - 1);
		assertEquals(out, 2, out.split("\n  !p.Pt\\|twice\\|\\(\\)Lp/Pt;\n").length - 1);
		assertEquals(out, 2, out.split("\n  \\^p.Pt\\|\\(I\\)\n").length - 1);
	}
}
