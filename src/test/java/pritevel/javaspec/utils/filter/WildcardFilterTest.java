/*
 * Checks WildcardFilter through its main, which prints the accepted names to stderr as a list, and
 * through accept on single names. A star there matches any run of characters, even an empty run.
 */
package pritevel.javaspec.utils.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class WildcardFilterTest {

	@Test
	public void mainPrintsMatches() {
		PrintStream old = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			// The first argument is the pattern and the rest are candidates; abcd and xbc fail,
			// leaving [abc, ac].
			WildcardFilter.main(new String[] { "a*c", "abc", "abcd", "xbc", "ac" });
		} finally {
			System.setErr(old);
		}
		assertEquals("[abc, ac]", buf.toString().trim());
	}

	@Test
	public void wildcardRules() {
		assertTrue(new WildcardFilter("*.java").accept("A.java"));
		assertFalse(new WildcardFilter("*.java").accept("A.javax"));
		// The star may take in an extra .java, so matching does not stop at the first occurrence
		// of the suffix.
		assertTrue(new WildcardFilter("*.java").accept("Old.java.java"));
		assertTrue(new WildcardFilter("a*c").accept("acbc"));
		// The two literal b's cannot share one character, so ab*b needs at least three characters.
		assertFalse(new WildcardFilter("ab*b").accept("ab"));
		assertTrue(new WildcardFilter("a*b*").accept("axxbyy"));
		assertFalse(new WildcardFilter("a*b*").accept("xab"));
		assertTrue(new WildcardFilter("abc").accept("abc"));
		assertFalse(new WildcardFilter("abc").accept(new Object()));
	}
}
