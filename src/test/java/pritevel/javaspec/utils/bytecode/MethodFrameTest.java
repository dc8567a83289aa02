/*
 * Loads compiled classes with ClassXref and interprets their methods with MethodFrame, passing one
 * int wrapped in a Diagnostic, then compares the result with what the JVM computes. Other tests
 * check ValueExtractor's listing of constants, the text and branch ranges produced by MethodCode,
 * and how MethodCode.process splits raw bytes into instructions. p.Square is loaded once in
 * @BeforeClass and shared by all the tests.
 */
package pritevel.javaspec.utils.bytecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import pritevel.javaspec.utils.regex.Diagnostic;
import pritevel.javaspec.utils.tools.classfile.Classes;
import pritevel.javaspec.utils.tools.classfile.MethodCodeAttribute;
import pritevel.javaspec.utils.tools.factory.ClassXref;

public class MethodFrameTest {
	/**
	 * Set once before any test and only read afterwards.
	 */
	static ClassXref square;

	@BeforeClass
	public static void compile() throws Throwable {
		File dir = Classes.shapes();
		// The class path is static, so ClassXref looks up "p.Square" by name in the folder
		// Classes.shapes compiled.
		ClassXref.setClassPath(dir.getPath());
		square = new ClassXref("p.Square");
	}

	/**
	 * Returns the first method with the name, so for overloads only the earliest one in the class
	 * is reachable; an unknown name throws IllegalArgumentException.
	 */
	static MethodCodeAttribute method(String name) {
		MethodCodeAttribute[] m = square.getMethods();
		for (int i = 0; i < m.length; i++)
			if (m[i].getName().equals(name))
				return m[i];
		throw new IllegalArgumentException(name);
	}

	static Diagnostic run(String name, int arg) throws Throwable {
		// The single argument is wrapped in a Diagnostic, and the result comes back as a
		// Diagnostic, read with intValue or getObject.
		return new MethodFrame(square, "p.Square", method(name), new Diagnostic[] {new Diagnostic(arg)}).run();
	}

	@Test
	public void valueExtractorMainListsPushedConstants() throws Throwable {
		String out = Classes.capture(() -> ValueExtractor.main(new String[] {"p.Square", "mix"}));
		// The output is the method's signature, then each constant the method pushes in code
		// order, one per line, ending with a blank line.
		assertEquals("public static int mix(int n);\n0\n0\n4\n2\n300\n1\n2\n40000\n1000\n\n", out);
	}

	@Test
	public void runsLoopsSwitchesLongsArraysAndCalls() throws Throwable {
		// expected values are those of p.Square.mix and text run on the JVM
		assertEquals(0, run("mix", 0).intValue());
		assertEquals(-286, run("mix", 5).intValue());
		assertEquals(-14770, run("mix", 23).intValue());
		assertEquals("v423", run("text", 3).getObject());
	}

	@Test
	public void runsInheritedCallsAndFieldsMultiArraysAndCaughtExceptions() throws Throwable {
		// Covers a call to a method Stack inherits, a two-dimensional array, a caught
		// NumberFormatException, and field access on a library class.
		File dir = Classes.compile("q.Calls", "package q;\n"
			+ "public class Calls {\n"
			+ "  public static int inherited(int k) { return new java.util.Stack().size() + k; }\n"
			+ "  public static int grid(int k) { int[][] g = new int[k][k + 1]; g[k - 1][k] = 7; return g.length * 10 + g[0].length + g[k - 1][k]; }\n"
			+ "  public static int caught(int k) {\n"
			+ "    int r;\n"
			+ "    try { r = k + k + (k + Integer.parseInt(\"x\")); } catch (NumberFormatException e) { r = k + (k + (k + (k + 1))); }\n"
			+ "    return r;\n"
			+ "  }\n"
			+ "  public static int fields(int k) { javax.swing.plaf.DimensionUIResource d = new javax.swing.plaf.DimensionUIResource(k, 3); d.width = d.width + d.height; return d.width; }\n"
			+ "}\n");
		// Loaded from the class file stream rather than looked up by name on the class path.
		ClassXref calls = new ClassXref(new FileInputStream(new File(dir, "q/Calls.class")));
		MethodCodeAttribute[] m = calls.getMethods();
		// m[0] is the constructor; then inherited, grid, caught and fields, each run with 2
		int[] expected = {2, 30, 9, 5};
		for (int i = 0; i < expected.length; i++)
			assertEquals(m[i + 1].getName(), expected[i],
				new MethodFrame(calls, "q.Calls", m[i + 1], new Diagnostic[] {new Diagnostic(2)}).run().intValue());
	}

	@Test
	public void decodesInstructionsWithTheirOperands() {
		// Each instruction prints as "offset: mnemonic operands"; switch targets follow on
		// tab-indented lines, and iinc shows its signed increment.
		String code = new MethodCode(method("mix"), "p.Square", square).toString();
		assertTrue(code, code.contains("\n6: if_icmpge 108\n"));
		assertTrue(code, code.contains("\n12: tableswitch 0 to 2: default: 60\n\t0: 40\n\t1: 47\n\t2: 53\n40: iload_1\n"));
		assertTrue(code, code.contains("\n47: iinc 1 -7\n"));
		assertTrue(code, code.contains("\n67: lookupswitch 2: default: 102\n\t-100: 92\n\t5000: 97\n92: iconst_1\n"));
		assertTrue(code, code.contains("\n108: ldc2_w 40000\n"));
		assertEquals("[[4, 105]]", Arrays.deepToString(new MethodCode(method("mix"), "p.Square", square).getBranchRanges()));
	}

	@Test
	public void splitsRawCodeIntoInstructions() {
		// wide iload 256, wide iinc 1 -2, nop, tableswitch 0..0 padded to offset 12, return
		byte[] code = {(byte) 196, 21, 1, 0, (byte) 196, (byte) 132, 0, 1, (byte) 0xff, (byte) 0xfe, 0,
			(byte) 170, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 177};
		// The switch starts at offset 11 and its padding and operands are consumed with it, so the
		// return comes next, at offset 28, giving five instructions in all.
		Instruction[] in = MethodCode.process(code);
		assertEquals(5, in.length);
		assertEquals("0: wide iload 256", in[0].toString());
		assertEquals("4: wide iinc 1 -2", in[1].toString());
		assertEquals(11, in[3].getOffset());
		assertEquals(28, in[4].getOffset());
		assertTrue(in[3] instanceof SwitchInstruction && in[4] instanceof ReturnInstruction);
	}
}
