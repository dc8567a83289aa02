/*
 * Shared fixtures for these tests: the source of demo.Calc, a MethodDescriptor and a full TestSpec
 * for Calc.plus, and a temporary-folder rule that restores ToolPaths.currentDir. It also has a
 * helper that saves specs as Calc.spi and a javac helper that compiles sources against the built
 * jar. writeSpi changes static tool state, which WorkFolder puts back after each test.
 */
package pritevel.javaspec.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.tools.ToolProvider;

import pritevel.javaspec.assertgen.SpecSourceGenerator;
import pritevel.javaspec.assertion.statement.AssertCase;
import pritevel.javaspec.assertion.statement.AssertStatement;
import pritevel.javaspec.assertion.statement.AssertionList;
import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.ElementList;
import pritevel.javaspec.assertion.statement.ExceptionAssertCase;
import pritevel.javaspec.assertion.statement.Identifier;
import pritevel.javaspec.assertion.statement.MultiProvideData;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.assertion.statement.ValueWrapper;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.StringValue;

/** A small class under test, demo.Calc, with one spec for its method plus(int), for the tests. */
public class SampleSpecs {

	/**
	 * plus throws IllegalArgumentException("neg") for a negative x and otherwise returns base + x,
	 * which is what the assertions built by plusSpec expect.
	 */
	public static final String CALC = "package demo;\n"
			+ "public class Calc {\n"
			+ "  int base;\n"
			+ "  public Calc(int base) { this.base = base; }\n"
			+ "  public int plus(int x) { if (x < 0) throw new IllegalArgumentException(\"neg\"); return base + x; }\n"
			+ "}\n";

	/** A temporary folder for each test, after which ToolPaths.currentDir is put back as it was. */
	public static class WorkFolder extends org.junit.rules.TemporaryFolder {
		/**
		 * ToolPaths.currentDir as it was before the test, captured in before and restored in
		 * after.
		 */
		private String oldDir;

		protected void before() throws Throwable {
			// Captured before the folder is created, so that a change writeSpi makes to currentDir
			// during the test is undone.
			oldDir = ToolPaths.currentDir;
			super.before();
		}

		protected void after() {
			ToolPaths.currentDir = oldDir;
			super.after();
		}
	}

	public static MethodDescriptor plus() throws Exception {
		return new MethodDescriptor("demo", "Calc", "plus", "public", false, "int",
				new String[] {"int"}, new String[] {"x"});
	}

	/** Data for OUT and x, an exception case, two normal assertions and a multi-data case. */
	public static TestSpec plusSpec(String name) throws Exception {
		MethodDescriptor md = plus();
		// Column 0 of the grid holds the object under test (a Calc with base ten), and column 1
		// holds the x values one (1) and minus (-1).
		ChoiceGrid grid = new ChoiceGrid(md);
		SingleArgumentData out = new SingleArgumentData();
		out.add(new SingleProvideData("ten", "return new Calc(10);\n", "a calc at ten", "Calc"));
		grid.add(0, out);
		SingleArgumentData xs = new SingleArgumentData();
		xs.add(new SingleProvideData("one", "return 1;\n", "", "int"));
		xs.add(new SingleProvideData("minus", "return -1;\n", "negative", "int"));
		grid.add(1, xs);
		// The exception case expects IllegalArgumentException when x < 0 and checks that its
		// message is "neg".
		AssertionList ex = new AssertionList();
		ex.add(new ExceptionAssertCase("x < 0", "IllegalArgumentException",
				new String[] {"exceptionThrown.getMessage().equals(\"neg\")"}));
		ElementList normals = new ElementList();
		normals.add(new AssertStatement("result == 10 + x"));
		normals.add(new AssertCase("x > 0", new String[] {"result > 10"}));
		TestCaseList multi = new TestCaseList();
		multi.add(new MultiProvideData("both", "OUT = new Calc(5);\nx = 2;\n", "five and two", md));
		// With base 10, x=1 gives 11, which meets result == 10 + x and, since x > 0, result > 10;
		// x=-1 falls into the exception case.
		return new TestSpec(md, name, "checks \"plus\" <{x}>", new ClassPath(""), new StringValue(""),
				new ValueWrapper("int before = x;\n"), new Identifier("SP.assert_(before == x);\nSP.assert__2(x != 99, \"not 99\");\n"),
				ex, normals, grid, multi);
	}

	/** Stores the specs as Calc.spi in dir, which becomes the tool's current directory. */
	public static File writeSpi(File dir, TestSpec[] specs) throws Exception {
		// currentDir is given a trailing separator, and current is cleared both before and after
		// so the specs go into a fresh file and no cached data reaches the caller.
		ToolPaths.currentDir = dir.getPath() + File.separator;
		ClassTestData.current = null;
		for (int i = 0; i < specs.length; i++)
			ClassTestData.writeTest(specs[i], specs[i].method(), specs[i].name());
		ClassTestData.saveCurrent();
		ClassTestData.current = null;
		return new File(dir, "Calc.spi");
	}

	/** The built jar, or the classes directory when no jar was made. */
	public static String jar() throws Exception {
		// Finds where the classes were loaded from and prefers a javaspec.jar in that location's
		// parent folder when one exists.
		File classes = new File(SpecSourceGenerator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File jar = new File(classes.getParentFile(), "javaspec.jar");
		return (jar.exists() ? jar : classes).getPath();
	}

	/** Compiles the files with the machine's javac against the jar and dir/cls; returns javac's output, or null when it succeeds. */
	public static String javac(File dir, String[] files) throws Exception {
		File cls = new File(dir, "cls");
		cls.mkdirs();
		File calc = new File(dir, "Calc.java");
		write(calc, CALC);
		// Six fixed arguments come before the files: -nowarn, -d with cls, -cp with its value, and
		// Calc.java, which is rewritten on every call.
		String[] args = new String[files.length + 6];
		args[0] = "-nowarn";
		args[1] = "-d";
		args[2] = cls.getPath();
		args[3] = "-cp";
		// Having cls on the class path lets the given sources refer to Calc and to anything
		// compiled into cls earlier.
		args[4] = jar() + File.pathSeparator + cls.getPath();
		args[5] = calc.getPath();
		System.arraycopy(files, 0, args, 6, files.length);
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// javac's messages go to err, and that text is returned only when the return code is
		// nonzero.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, args);
		return rc == 0 ? null : err.toString();
	}

	public static void write(File f, String text) throws IOException {
		// FileWriter writes the text in the platform's default encoding.
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}
}
