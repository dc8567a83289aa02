/*
 * Runs ArrayInspector's main and checks its nested-array text format. It also checks type names
 * from JVM array names, the dimension and length of an array, and the check method that matches a
 * value against an element type and a dimension count.
 */
package pritevel.javaspec.utils.reflect3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pritevel.javaspec.utils.tools.classfile.Classes;

public class ArrayInspectorTest {

	@Test
	public void mainPrintsNestedArrays() throws Throwable {
		String out = Classes.capture(() -> ArrayInspector.main(new String[] {"x", "y"}));
		String[] lines = out.split("\n");
		assertEquals("java.lang.String[2]{ x, y }", lines[0]);
		assertEquals("x", lines[1]);
		assertEquals("java.lang.Thread[4]{ null, null, null, null }", lines[5]);
		// Each array prints as type[length] then its elements in braces; an empty array leaves two
		// spaces inside the braces and a null sub-array prints null.
		assertEquals("int[3][]{ int[4]{ 0, 0, 0, 0 }, int[0]{  }, null }", lines[6]);
	}

	@Test
	public void typeNamesFromJvmArrayNames() {
		assertEquals("java.lang.String[][]", ArrayInspector.getType("[[Ljava.lang.String;"));
		assertEquals("int[]", ArrayInspector.getType(int[].class));
		ArrayInspector a = new ArrayInspector(new boolean[2][3]);
		// For boolean[2][3] the component type is the innermost boolean, dimensions are 2, and
		// length is the outer length 2.
		assertEquals("boolean", a.getComponentType());
		assertEquals(2, a.getDimensions());
		assertEquals(2, a.length());
	}

	@Test
	public void checkMatchesByDimensionsAndAssignability() {
		// Integer[] matches Number at one dimension, but int[] does not match long because
		// primitives need the exact type.
		assertTrue(ArrayInspector.check(new Integer[1], "java.lang.Number", 1));
		assertFalse(ArrayInspector.check(new int[1], "long", 1));
		// At one dimension, int[][] is an array of int[] objects, so it matches Object.
		assertTrue(ArrayInspector.check(new int[1][1], "java.lang.Object", 1));
		assertFalse(ArrayInspector.check(new int[1], "int", 2));
		// With 0 dimensions a plain value is checked for assignability, so a String matches
		// CharSequence but not Integer.
		assertTrue(ArrayInspector.check("s", "java.lang.CharSequence", 0));
		assertFalse(ArrayInspector.check("s", "java.lang.Integer", 0));
	}
}
