/*
 * Checks that transform replaces each listed identifier with @index@, including after a dot, but
 * not inside string or char literals or after a digit, and that restore puts new names back in by
 * index.
 */
package pritevel.javaspec.spec.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlaceholderCodecTest {

	@Test
	public void transformThenRestoreRenamesOutsideQuotes() {
		String spec = "a + b * 2 == x.a && s.equals(\"a b\") && c == 'a'";
		String marked = PlaceholderCodec.transform(spec, new String[] {"a", "b"});
		// "a" becomes @0@ and "b" becomes @1@, even in x.a, while "a b" and 'a' are left as they
		// are.
		assertEquals("@0@ + @1@ * 2 == x.@0@ && s.equals(\"a b\") && c == 'a'", marked);
		assertEquals("first + second * 2 == x.first && s.equals(\"a b\") && c == 'a'",
				PlaceholderCodec.restore(marked, new String[] {"first", "second"}));
	}

	@Test
	public void escapedQuoteKeepsLiteralOpenAndDigitsDoNotStartNames() {
		// The escaped quote does not close the literal, so the "a inside it is kept; the a in 1a
		// follows a digit and is not treated as a name.
		assertEquals("\"\\\"a\" + @0@ + 1a", PlaceholderCodec.transform("\"\\\"a\" + a + 1a", new String[] {"a"}));
	}
}
