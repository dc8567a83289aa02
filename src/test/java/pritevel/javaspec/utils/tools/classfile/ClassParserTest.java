/*
 * Exercises the class file readers on Shape and Square compiled with debug tables. It compares
 * printed output from the parser mains and the class-path mains, and checks descriptor decoding,
 * constant field values, parameter names and slots, and member keys. It also checks how each pool
 * parser handles a class with a lambda, and class lookup through a repository and an index. dir is
 * compiled once and shared by every test.
 */
package pritevel.javaspec.utils.tools.classfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import pritevel.javaspec.utils.io.WorkPaths;

public class ClassParserTest {
	static File dir;

	/**
	 * The header and static field line that every Square printout starts with.
	 */
	static final String SQUARE_MEMBERS = "public class p.Square extends p.Shape {\n"
		+ "static int made;\n";

	@BeforeClass
	public static void compile() throws Exception {
		dir = Classes.shapes();
	}

	static String path(String name) {
		return new File(dir, "p/" + name + ".class").getPath();
	}

	@Test
	public void parserMainsPrintTheClass() throws Throwable {
		String[] args = {path("Square")};
		String out = Classes.capture(() -> ClassParser.main(args));
		// ClassParser also prints the source file name and the parameter names taken from the
		// debug tables.
		assertTrue(out, out.startsWith("Compiled from file Square.java\n" + SQUARE_MEMBERS
			+ "public Square(double side);\npublic double area(int[][] scale, java.lang.String label);\n"));
		// ClassFileParser and ClassParser2 print parameter types only, and they list every method
		// through the closing brace.
		String expected = SQUARE_MEMBERS + "public Square(double);\npublic double area(int[][], java.lang.String);\n"
			+ "public static int mix(int);\npublic static java.lang.String text(int);\n}\n";
		assertEquals(expected, Classes.capture(() -> ClassFileParser.main(args)));
		assertEquals(expected, Classes.capture(() -> ClassParser2.main(args)));
	}

	@Test
	public void classPathMainsFindClassesAndSubclasses() throws Exception {
		// ClassPath2 models the class with argN parameter names. The repository and index mains
		// end with the subclass list of p.Shape.
		String out = Classes.run(dir, "", "pritevel.javaspec.utils.tools.classfile.ClassPath2", "p.Square");
		assertTrue(out, out.startsWith("public class p.Square {\nstatic int made;\npublic Square ( double arg0 );\n"));
		out = Classes.run(dir, "", "pritevel.javaspec.utils.tools.classfile.ClassPathRepository", "p.Shape");
		assertTrue(out, out.contains("\np.Square\n") && out.endsWith("\n[p.Shape, p.Square]\n"));
		out = Classes.run(dir, "", "pritevel.javaspec.utils.tools.classfile.ClassIndex", "p.Shape");
		assertTrue(out, out.contains("\np.Square\n") && out.endsWith("\n[p.Shape, p.Square]\n"));
	}

	@Test
	public void decodesDescriptors() {
		// Each parameter type is decoded in order, with J as long and Z as boolean; the return
		// type follows the closing parenthesis.
		MethodDescriptor md = new MethodDescriptor("(I[[Ljava/lang/String;JZ)[D");
		assertEquals("(int, java.lang.String[][], long, boolean)", md.getParams());
		assertEquals("double[]", md.getReturn());
		// A descriptor with no parentheses is taken as a field type: the return text holds the
		// type, and the parameters are empty.
		MethodDescriptor field = new MethodDescriptor("[Lp/Q;");
		assertEquals("p.Q[]", field.getReturn());
		assertEquals("", field.getParams());
		// Only class types are returned, so the int parameter and the V return type are left out.
		assertEquals("[java.lang.String, p.Q]",
			Arrays.toString(NameAndType.getArgumentTypes("(Ljava/lang/String;I[Lp/Q;)V")));
	}

	@Test
	public void readsConstantsAndMemberDetails() throws Exception {
		ClassParser shape = new ClassParser(path("Shape"));
		// Constant fields give their values boxed by type, and a String constant comes back as a
		// String.
		assertEquals(Integer.valueOf(4), shape.getFieldValue("SIDES"));
		assertEquals(Long.valueOf(1234567890123L), shape.getFieldValue("BIG"));
		assertEquals(Double.valueOf(0.5), shape.getFieldValue("HALF"));
		assertEquals(Float.valueOf(1.5f), shape.getFieldValue("F"));
		assertEquals("sq", shape.getFieldValue("NAME"));
		// A field without a constant value gives null, but a field that does not exist throws
		// NoSuchFieldError.
		assertNull(shape.getFieldValue("w"));
		try {
			shape.getFieldValue("none");
			fail();
		} catch (NoSuchFieldError e) {
		}
		// Shape refers to IOException through its throws clause but never to its subclass Square.
		assertTrue(shape.hasMain() && shape.usesClass("java.io.IOException") && !shape.usesClass("p.Square"));

		ClassParser square = new ClassParser(path("Square"));
		// Index 0 is the constructor, so index 1 is area.
		MethodCodeAttribute area = (MethodCodeAttribute) square.getMethodInfos()[1];
		assertEquals("[scale, label]", Arrays.toString(area.getParamNames()));
		// Slot 0 is this, and scale and label take one slot each.
		assertEquals("[0, 1, 2]", Arrays.toString(area.getParamSlots()));
		assertEquals("p/Square.area([[ILjava/lang/String;)D", area.toMemberKey("p.Square"));
		// Index 3 of Shape is poke(long, Object): this is slot 0, and the long takes slots 1 and
		// 2, so the Object lands in slot 3.
		assertEquals("[0, 1, 3]", Arrays.toString(((Method) shape.getMethodInfos()[3]).getParamSlots()));
	}

	@Test
	public void rejectsPoolsWithInvokedynamic() throws Exception {
		// javac compiles the lambda with invokedynamic, and ClassParser stops at that
		// constant-pool entry with an IOException.
		File d = Classes.compile("p.Lam", "package p; public class Lam { Runnable r = () -> {}; }");
		try {
			new ClassParser(new File(d, "p/Lam.class").getPath());
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid constant type: "));
		}
	}

	@Test
	public void poolParsersReadClassesWithLambdas() throws Exception {
		// The same class file is read without error by both of these pool parsers.
		File d = Classes.compile("p.Lam", "package p; public class Lam { Runnable r = () -> {}; }");
		String lam = new File(d, "p/Lam.class").getPath();
		assertEquals("p.Lam", new ClassFileParser(lam).getClassName());
		assertEquals("p.Lam", new ClassParser2(lam).getClassName());
	}

	@Test
	public void repositoryAndIndexAnswerForClassesTheyFound() throws Exception {
		assertEquals("Square", new ClassPathRepository(dir.getPath(), 6).get("p.Square").className());
		// Square alone comes first on the path, so Shape is known as its parent before it is read.
		File squareOnly = Classes.shapes();
		// This copy now holds only Square, so Shape can be found only in the second path entry.
		new File(squareOnly, "p/Shape.class").delete();
		// WorkPaths is switched off before the index is built.
		WorkPaths.enabled = false;
		ClassIndex index = new ClassIndex(squareOnly + File.pathSeparator + dir, 6);
		// Shape is still valid, and its code is found from the later path entry.
		assertTrue(index.valid("p.Shape"));
		assertNotNull(index.getCode("p.Shape"));
	}
}
