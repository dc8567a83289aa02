/*
 * Checks ClassXref's per-method reference listings on Square. It compares main's printed text, the
 * grouped reference arrays of the constructor, and the reference lines pairing each referenced
 * member with the method that refers to it. The class path is set once before any test.
 */
package pritevel.javaspec.utils.tools.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import pritevel.javaspec.utils.tools.classfile.Classes;
import pritevel.javaspec.utils.tools.classfile.MethodCodeAttribute;

public class ClassXrefTest {
	static File dir;

	@BeforeClass
	public static void compile() throws Exception {
		dir = Classes.shapes();
		// Both tests look up p.Square, so the class path must name the temp directory first.
		ClassXref.setClassPath(dir.getPath());
	}

	@Test
	public void mainListsTheReferencesOfEachMethod() throws Throwable {
		String out = Classes.capture(() -> ClassXref.main(new String[] {"p.Square"}));
		// Each method is followed by its numbered references: the constructor calls Shape's
		// constructor and then touches made.
		assertTrue(out, out.startsWith("Class p.Square\npublic Square(double side);\n  0: p.Shape(double)\n"
			+ "  1: int p.Square.made\npublic double area(int[][] scale, java.lang.String label);\n  0: double p.Square.w\n"));
		// The final line lists every class referenced, in the order first met; StringBuilder and
		// String come from the string concatenation in text.
		assertTrue(out, out.endsWith("\nAll: [p.Shape, p.Square, java.lang.StringBuilder, java.lang.String]\n"));
	}

	@Test
	public void sortsFieldAccessesAndCrossReferences() throws Throwable {
		// The factory returns the ClassXref node for the named class.
		ClassXref x = NodeFactory.instance.createNamedNode("p.Square");
		MethodCodeAttribute init = x.getMethods()[0];
		// For the constructor, groups 3 and 4 both hold the one field access to made, and groups 1
		// and 2 are empty.
		Object[][] refs = x.getAllReferences(init, false);
		assertEquals("[field: class p.Square name: made type: I]", Arrays.toString(refs[3]));
		assertEquals(Arrays.toString(refs[3]), Arrays.toString(refs[4]));
		assertEquals(0, refs[1].length + refs[2].length);
		// Each line gives the referenced member, with # marking a field, then the referring
		// method.
		assertEquals("0 p/Shape.<init>(D)V p/Square.<init>(D)V 0", x.getReferenceLines()[0]);
		assertEquals("0 p/Square.made(#)I p/Square.<init>(D)V 0", x.getReferenceLines()[1]);
	}
}
