/*
 * Checks how ChoiceGrid holds one list of data choices per method parameter, and how it counts
 * combinations only once every parameter has data. It checks that ItemCounter adds multi-argument
 * cases to the grid's combinations. It also checks that a spec's labels name each assertion in
 * order and map each name back to its source text.
 */
package pritevel.javaspec.assertion.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import pritevel.javaspec.utils.reflect2.MethodDescriptor;

public class ChoiceGridTest {

	/**
	 * Builds n choices named v0, v1, … all declared with the given type.
	 */
	private static SingleArgumentData of(String type, int n) throws Exception {
		SingleArgumentData d = new SingleArgumentData();
		for (int i = 0; i < n; i++)
			d.add(new SingleProvideData("v" + i, "return null;", "", type));
		return d;
	}

	@Test
	public void combinationsAndCountsFollowTheGrid() throws Exception {
		MethodDescriptor md = new MethodDescriptor("p", "C", "f", "public", true, "void",
				new String[] {"java.lang.String", "int"}, new String[] {"s", "i"});
		ChoiceGrid grid = new ChoiceGrid(md);
		grid.add(0, of("String", 2));
		// With the int parameter still empty the grid is not valid and yields no combinations.
		assertFalse(grid.valid());
		assertEquals(0, grid.combinationCount());
		// Each missing parameter is listed as a newline followed by its type and name.
		assertEquals("\nint i", grid.describeMissing());

		grid.add(1, of("int", 3));
		assertTrue(grid.valid());
		// 2 String choices times 3 int choices gives 6 combinations.
		assertEquals(6, grid.combinationCount());
		// a simple type name is taken as the qualified one the method declares
		assertEquals("java.lang.String", grid.elementAt(0).getType());
		TestCaseList cases = new TestCaseList();
		cases.add(new MultiProvideData("m", "", "", md));
		// 6 grid combinations plus 1 multi-argument case gives 7 items.
		assertEquals(7, new ItemCounter(grid, cases).getCount());

		try {
			// A choice of the wrong type throws TypeMismatchException, and the grid keeps the 3
			// choices it already held for that parameter.
			grid.add(1, of("long", 1));
			fail();
		} catch (TypeMismatchException e) {
			assertEquals(3, grid.elementAt(1).size());
		}
	}

	@Test
	public void labelsNameEveryAssertionOfASpec() throws Exception {
		TestSpec spec = pritevel.javaspec.io.SampleSpecs.plusSpec("basic");
		SourceResolver labels = spec.getLabels();
		String[] names = labels.getNames();
		// The before-block asserts come first, then the exception case's parts, then the normal
		// cases.
		assertEquals("[A1, A2, E0.P, E0.G0, N0, N1.T0]", java.util.Arrays.asList(names).toString());
		assertEquals("x < 0", labels.lookup("E0.P").text());
		assertEquals("SP.assert_(before == x)", labels.lookup("A1").text());
	}
}
