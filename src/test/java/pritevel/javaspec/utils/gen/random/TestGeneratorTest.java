/*
 * Checks TestGenerator, which writes Java source for values of a given type. Its main output for a
 * compiled class must itself compile, literals must have the form of their type, arrays are filled
 * element by element, and int[] in the six-argument form or void is refused. The last test
 * subclasses the generator so chain fails three times before succeeding. It swaps
 * WorkPaths.ClassPath for that test and restores it in finally.
 */
package pritevel.javaspec.utils.gen.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.tools.classfile.Classes;
import pritevel.javaspec.utils.reflect2.JavaType;
import pritevel.javaspec.utils.model.MemberDescriptor;

public class TestGeneratorTest {

	/**
	 * Pt can be reached through a field, a constant, a constructor, a static factory and twice,
	 * while size returns int and so yields no Pt.
	 */
	static final String PT = "package p; public class Pt { public int x;"
		+ " public static final Pt ORIGIN = new Pt(0); public Pt(int x) { this.x = x; }"
		+ " public static Pt of(String s) { return new Pt(s.length()); }"
		+ " public Pt twice() { return new Pt(2 * x); } public int size() { return x; } }";

	@Test
	public void mainWritesMethodsThatCompile() throws Exception {
		File dir = Classes.compile("p.Pt", PT);
		String out = Classes.run(dir, "", "pritevel.javaspec.utils.gen.random.TestGenerator", "p.Pt");
		// Each generated method starts with the header p.Pt fN() throws Exception {, so splitting
		// on it gives one piece more than there are methods; 10 methods are expected.
		assertEquals(out, 10, out.split("\np.Pt f\\d\\(\\) throws Exception \\{\n").length - 1);
		// size returns int, so no code that builds a Pt may call it.
		assertTrue(out, out.indexOf("size()") == -1);
		// The output is placed inside class G in package p and compiled together with Pt, which
		// fails if any generated body is not valid Java.
		Classes.compile("p.Pt", PT, "p.G", "package p; class G {\n" + out + "}");
	}

	@Test
	public void literalsFollowTheType() throws Exception {
		// Asks for five long expressions; each must be a decimal literal with an L suffix,
		// optionally negative.
		String[] longs = new TestGenerator(new JavaType("long"), 5, 1, true).getExpressions();
		for (int i = 0; i < longs.length; i++)
			assertTrue(longs[i], longs[i].matches("-?\\d+L"));
		String[] bools = new TestGenerator(new JavaType("boolean"), 5, 1, true).getExpressions();
		for (int i = 0; i < bools.length; i++)
			assertTrue(bools[i], bools[i].equals("true") || bools[i].equals("false"));
		assertTrue(new TestGenerator(new JavaType("byte"), 1, 1, true).getExpressions()[0].startsWith("(byte)"));
		String s = new TestGenerator(new JavaType("String"), 1, 1, true).getExpressions()[0];
		assertTrue(s, s.startsWith("\"") && s.endsWith("\""));
	}

	@Test
	public void arraysAreBuiltElementByElement() throws Exception {
		TestGenerator g = new TestGenerator(new JavaType("char[][]"), 2, 3, true);
		String[] bodies = g.toMethodBodies();
		assertEquals(2, bodies.length);
		// The backreference \1 ties the returned name to the declared tmp_ variable, and (?s) lets
		// .* span the element-filling lines between them.
		assertTrue(bodies[0], bodies[0].matches("(?s)char\\[\\]\\[\\] (tmp_\\d+) = new char\\[\\d+\\]\\[\\];\n.*return \\1;"));
		try {
			// This six-argument form refuses an int[] target with IllegalArgumentException, and
			// void below is refused too.
			new TestGenerator(new JavaType("int[]"), 1, 1, true, true, false);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			new TestGenerator(new JavaType("void"), 1, 1, true);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	/**
	 * Counts calls to the overridden chain; it is static so the anonymous subclass and the test
	 * share it, and it is reset before use.
	 */
	static int draws;

	@Test
	public void aDrawThatSucceedsOnTheLastTryIsKept() throws Exception {
		String classPath = WorkPaths.ClassPath;
		// Pointing the class path at the freshly compiled Pt lets the generator work against it;
		// the old value goes back in finally so later tests see it unchanged.
		WorkPaths.ClassPath = Classes.compile("p.Pt", PT).getPath();
		draws = 0;
		try {
			TestGenerator g = new TestGenerator(new JavaType("p.Pt"), 1, 2, true, false) {
				protected String[] chain(MemberDescriptor m) throws Exception {
					// The first three draws throw and the fourth returns, so an expression exists
					// only if the generator retries after three failures and keeps that fourth
					// result.
					if (++draws <= 3)
						throw new IllegalArgumentException("no");
					// Of the returned pair, the second element, p.Pt.ORIGIN, is what
					// getExpressions must yield below.
					return new String[] {"", "p.Pt.ORIGIN"};
				}
			};
			assertEquals("p.Pt.ORIGIN", g.getExpressions()[0]);
		} finally {
			WorkPaths.ClassPath = classPath;
		}
	}
}
