/*
 * Compiles source files through JavacCompiler's main and checks its printed report. A good file
 * prints Success and leaves a class file beside the source. A bad file prints an error count, then
 * numbered entries with the message and line. A separate case checks clean, which tidies raw
 * compiler output.
 */
package pritevel.javaspec.utils.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

import pritevel.javaspec.utils.tools.classfile.Classes;

public class JavacCompilerTest {

	/**
	 * Writes text to a file in dir and returns its path for use as a main argument.
	 */
	static String write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return f.getPath();
	}

	@Test
	public void mainCompilesWithTheJdkJavacAndReportsErrors() throws Throwable {
		File dir = Files.createTempDirectory("h2javac").toFile();
		String good = write(dir, "Good.java", "public class Good {}\n");
		String bad = write(dir, "Bad.java", "public class Bad {\n  int f() { return \"x\"; }\n}\n");
		// The class file lands beside the source, as the next assertion checks.
		assertEquals("Success\n", Classes.capture(() -> JavacCompiler.main(new String[] {good})));
		assertTrue(new File(dir, "Good.class").isFile());
		String out = Classes.capture(() -> JavacCompiler.main(new String[] {bad}));
		// The report begins with the error count, then numbered entries with an Error line; the
		// line number and javac's own file:line text appear further on.
		assertTrue(out, out.startsWith("1 Errors\n1:\nError: error: incompatible types: String cannot be converted to int\n"));
		assertTrue(out, out.contains("\nLine: 2\n") && out.contains("Bad.java:2: error: incompatible types"));
		// javac's indented symbol: and location: lines stay with their error
		String two = write(dir, "Two.java", "public class Two {\n  void f() { a = 1; b = 2; }\n}\n");
		out = Classes.capture(() -> JavacCompiler.main(new String[] {two}));
		// Two undefined names give two numbered entries, each keeping its indented symbol line.
		assertTrue(out, out.startsWith("2 Errors\n1:\nError: error: cannot find symbol\n"));
		assertTrue(out, out.contains("\n2:\nError: error: cannot find symbol\n") && out.contains("\n  symbol:   variable b\n"));
	}

	@Test
	public void cleanDropsBlankAndCompilingLines() {
		// CR characters, blank lines and "compiling:" lines are removed, and the remaining lines
		// end with a newline.
		assertEquals("a\nb\n", JavacCompiler.clean("\r\n\na\r\n  compiling: X.java\n\n\nb\n"));
	}
}
