/*
 * Compiles a base class and a subclass into a temp directory, runs the lister's main in a child
 * JVM on p.K, and compares its whole output against one expected string.
 */
package pritevel.javaspec.utils.reflect;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import pritevel.javaspec.utils.tools.classfile.Classes;

public class FinalFieldListerTest {

	@Test
	public void mainListsPublicStaticFinalFieldsWithInheritedOnes() throws Exception {
		File dir = Classes.compile(
			"p.Base", "package p; public class Base { public static final long L = 1; }",
			"p.K", "package p; public class K extends Base { public static final int A = 1;"
				+ " public static final String[][] S = null; public final int b = 0; public static int c;"
				+ " static final int D = 2; }");
		String out = Classes.run(dir, "", "pritevel.javaspec.utils.reflect.FinalFieldLister", "p.K");
		// Only public static final fields are listed, K's own first and then Base's L. The final
		// instance field b, the non-final c and the package-private D are left out, and a blank
		// line ends the listing.
		assertEquals("p.K:\n  int p.K.A\n  java.lang.String[][] p.K.S\n  long p.Base.L\n\n", out);
	}
}
