/*
 * Checks Regex, which uses its own pattern syntax with wildcards, ranges, ~ negation, brace
 * alternatives and backslash escapes. The tests go through main, which prints to stderr, and
 * through the static and instance match, matchString and generate.
 */
package pritevel.javaspec.utils.pattern.automaton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class RegexTest {

	/**
	 * Runs Regex.main with System.err swapped for a buffer, restores it in finally, and returns
	 * what was printed.
	 */
	static String mainErr(String[] args) throws Throwable {
		PrintStream old = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			Regex.main(args);
		} finally {
			System.setErr(old);
		}
		return buf.toString();
	}

	@Test
	public void mainMatchesAndGenerates() throws Throwable {
		// Given a pattern and a text, main reports the matching part of the text, here a12b found
		// inside xa12by.
		assertTrue(mainErr(new String[] { "a[0-9]*b", "xa12by" }).contains("Result = a12b"));
		String out = mainErr(new String[] { "{ab,cd}x", "-generate", "4" });
		// With -generate, main prints numbered strings made from the pattern, and each numbered
		// line must be abx or cdx, the only two the pattern allows.
		assertTrue(out.contains("3: "));
		for (String line : out.split("\n"))
			if (line.matches("\\d+: .*")) assertTrue(line, line.matches("\\d+: (abx|cdx)"));
	}

	@Test
	public void patternRules() {
		assertTrue(Regex.match("a*c", "ac"));
		assertTrue(Regex.match("a*c", "abbc"));
		assertFalse(Regex.match("a+c", "ac"));
		assertTrue(Regex.match("a?c", "abc"));
		assertFalse(Regex.match("a?c", "abbc"));
		assertTrue(Regex.match("[a-c]+", "cab"));
		assertFalse(Regex.match("[a-c]+", "cad"));
		assertTrue(Regex.match("~[0-9]x", "ax"));
		assertFalse(Regex.match("~[0-9]x", "1x"));
		assertTrue(Regex.match("{ab,cd}*e", "abcdabe"));
		assertTrue(Regex.match("a\\*", "a*"));
		assertFalse(Regex.match("a\\*", "ab"));
		// The second constructor argument makes this upper-case pattern match lower-case text.
		assertTrue(new Regex("ABC", true).match("abc"));
		assertEquals(3, new Regex("x+").generate(3).length);
	}

	@Test
	public void optionalGroupsMayAllBeSkipped() {
		// Each {a,} offers a or nothing, so x alone must match with all six groups skipped, and
		// matchString returns just x.
		assertTrue(Regex.match("{a,}{b,}{c,}{d,}{e,}{f,}x", "x"));
		assertEquals("x", new Regex("{a,}{b,}{c,}x").matchString("x"));
	}
}
