/*
 * Checks that ChoiceLabels splits a choice whose label ends in an integer set into one label per
 * value, but only while Settings.enabled is set, and that IntSetParser reads only a well-formed
 * set at the very end of a label.
 */
package pritevel.javaspec.assertgen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.utils.intset.IntSetParser;

public class ChoiceLabelsTest {

	@After
	public void restore() {
		// Settings.enabled is static, so it is reset after each test to keep the expanded mode
		// from leaking into others.
		Settings.enabled = false;
	}

	private static SingleArgumentData data() throws Exception {
		SingleArgumentData d = new SingleArgumentData();
		d.add(new SingleProvideData("zero", "return 0;", "", "int"));
		// The set {1,3-4} stands for the values 1, 3 and 4.
		d.add(new SingleProvideData("size {1,3-4}", "return par;", "", "int"));
		return d;
	}

	@Test
	public void trailingSetsExpandOnlyWhenEnabled() throws Exception {
		assertArrayEquals(new String[] {"zero", "size {1,3-4}"}, new ChoiceLabels(data()).getLabels());

		Settings.enabled = true;
		// Flat indexes run 0 for "zero", then 1, 2 and 3 for the values 1, 3 and 4 of the second
		// choice, so index 3 maps to that choice and to code 4.
		assertArrayEquals(new String[] {"zero", "size {1,3-4} (1)", "size {1,3-4} (3)", "size {1,3-4} (4)"},
				new ChoiceLabels(data()).getLabels());
		// index 3 is the third value of the second choice
		assertEquals("size {1,3-4}", ChoiceLabels.choiceAt(data(), 3).label());
		assertEquals(Integer.valueOf(4), ChoiceLabels.codeAt(data(), 3));
		// A choice without a trailing set has no code.
		assertNull(ChoiceLabels.codeAt(data(), 0));
	}

	@Test
	public void intSetParserReadsOnlyAWellFormedTrailingSet() {
		assertArrayEquals(new int[] {-2, 5, 6, 7}, IntSetParser.parseTrailingSet("v {-2, 5-7}"));
		// Text after the set, an empty set, a descending range and a non-number each give null
		// rather than a partial result.
		assertNull(IntSetParser.parseTrailingSet("v {1} x"));
		assertNull(IntSetParser.parseTrailingSet("v {}"));
		assertNull(IntSetParser.parseTrailingSet("v {3-1}"));
		assertNull(IntSetParser.parseTrailingSet("v {a}"));
	}
}
