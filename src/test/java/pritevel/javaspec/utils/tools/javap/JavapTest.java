/*
 * Checks the javap-based and source-based class readers. JavapParser is run in a child JVM and in
 * this one. ImportTracker shortens names into import lines, and JavapReader and SourceHeader read
 * sources. The source filters are checked for braces, comments and literals.
 */
package pritevel.javaspec.utils.tools.javap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.reflect2.ClassInfo;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.tools.ImportTracker;
import pritevel.javaspec.utils.tools.JavapParser;
import pritevel.javaspec.utils.tools.classfile.Classes;

public class JavapTest {
	static File dir;

	@BeforeClass
	public static void compile() throws Exception {
		dir = Classes.shapes();
	}

	@Test
	public void javapParserMainModelsTheClassFromJavap() throws Exception {
		String out = Classes.run(dir, "", "pritevel.javaspec.utils.tools.JavapParser", "p.Square");
		// Fields come first, then methods with argN names, then the package line and the CUT name.
		assertEquals("static int made\npublic Square ( double arg0 )\npublic double area ( int[][] arg0, java.lang.String arg1 )\n"
			+ "public static int mix ( int arg0 )\npublic static java.lang.String text ( int arg0 )\npackage p;\n\nCUT = Square\n", out);
		// from this JVM, whose directory does not hold p.Square, the class is found on the given path
		MethodDescriptor[] methods = new JavapParser().getMethods("p.Square", new ClassPath(dir.getPath()));
		// Called in this JVM, the parser returns methods only, with String shortened.
		assertEquals("[public Square ( double arg0 ), public double area ( int[][] arg0, String arg1 ), "
			+ "public static int mix ( int arg0 ), public static String text ( int arg0 )]", Arrays.toString(methods));
		// javap prints array brackets after the type, and a throws clause after the arguments
		File a = Classes.compile("p.A", "package p;\npublic class A {\n  private int[] data;\n  public int[] getData() { return data; }\n"
			+ "  protected static void helper(long a, double[] b) throws java.io.IOException {}\n}\n");
		out = Classes.run(a, "", "pritevel.javaspec.utils.tools.JavapParser", "p.A");
		// The private field and the compiler-supplied constructor are listed, and the IOException
		// in helper's throws clause adds an import of java.io.*.
		assertEquals("private int[] data\npublic A (  )\npublic int[] getData (  )\nprotected static void helper ( long arg0, double[] arg1 )\n"
			+ "package p;\nimport java.io.*;\n\nCUT = A\n", out);
	}

	@Test
	public void javapParserKeepsImportsAndInterfaces() {
		ImportTracker it = new ImportTracker("p");
		// Each shortened name adds a wildcard import of its package, in the order first used.
		assertEquals("Future", it.shortenName("java.util.concurrent.Future"));
		assertEquals("Vector", it.shortenName("java.util.Vector"));
		assertEquals("import java.util.concurrent.*;\nimport java.util.*;\n", it.getImports());
		ClassInfo info = JavapParser.parseHeader("public class p.B implements p.D {");
		// A header without extends gives a null super name, while the implements list is kept.
		assertNull(info.getSuperName());
		assertEquals("[p.D]", Arrays.toString(info.getInterfaceNames()));
	}

	@Test
	public void javapReaderMainModelsClassesOfASourceFile() throws Throwable {
		String src = new File(dir, "p/Square.java").getPath();
		// With -list, main prints only the class names found in the source.
		assertEquals("[Square]\n", Classes.capture(() -> JavapReader.main(new String[] {src, "-list"})));
		String out = Classes.capture(() -> JavapReader.main(new String[] {src, "Square"}));
		// Read from source, parameters keep their declared names, and String stays short.
		assertTrue(out, out.startsWith("public class p.Square {\nstatic int made;\npublic Square ( double side );\n"
			+ "public double area ( int[][] scale, String label );\npublic static int mix ( int n );\n"));
	}

	@Test
	public void sourceHeaderMainGivesPackageAndImports() throws Throwable {
		String src = new File(dir, "p/Shape.java").getPath();
		// Shape has no imports, so only the package line and a blank line are printed.
		assertEquals("package p;\n\n", Classes.capture(() -> SourceHeader.main(new String[] {src})));
		// Spaces in the package name, a brace in a line comment and a semicolon in a block comment
		// all have to be skipped.
		SourceHeader h = new SourceHeader(new ByteArrayInputStream(
			"package a . b;\n// x {\nimport java.util.*; /* ; */\nclass C { int i; }".getBytes()));
		assertEquals("a.b", h.getPackage());
		assertEquals("import java.util.*;\n", h.imports().value());
	}

	@Test
	public void stripReaderKeepsBracesAndCommentsInsideLiterals() throws Exception {
		String in = "class A { String s = \"{//}\"; void f() { if (x) { y(); } } /* } */ }";
		// With both flags set, the method body and the block comment are dropped, leaving "void
		// f() ;", while the braces and // inside the string literal stay.
		SourceStripReader r = new SourceStripReader(new ByteArrayInputStream(in.getBytes()), true, true);
		StringBuilder b = new StringBuilder();
		for (int c; (c = r.read()) != -1;)
			b.append((char) c);
		assertEquals("class A { String s = \"{//}\"; void f() ; }", b.toString().trim());
	}

	@Test
	public void readerModelsAClassWithAShortHeader() throws Exception {
		// Two classes come from one source string, and each is parsed on its own.
		JavapReader r = new JavapReader("class A{ int x; }\npublic class Box extends A { long y; }");
		assertEquals("[int x]", java.util.Arrays.asList(r.parseClassInfo("A").getMembers()).toString());
		assertEquals("[long y]", java.util.Arrays.asList(r.parseClassInfo("Box").getMembers()).toString());
	}

	@Test
	public void stripperAndMaskerKeepLiteralsAndWholeIdentifiers() throws Exception {
		CommentStripper cs = new CommentStripper(new ByteArrayInputStream(
			"String u = \"http://x\", v = \"/*\"; /* c */ int i;".getBytes()));
		StringBuilder b = new StringBuilder();
		for (int c; (c = cs.read()) != -1;)
			b.append((char) c);
		assertEquals("String u = \"http://x\", v = \"/*\";  int i;", b.toString());
		// for and new inside longer identifiers are not treated as keywords, so the text comes
		// back unchanged.
		assertEquals("my_for = new_x;", new CommentMasker("my_for = new_x;").withoutCommentsAndStrings());
	}
}
