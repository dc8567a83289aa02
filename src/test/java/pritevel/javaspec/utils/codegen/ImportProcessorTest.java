/*
 * Checks that processImports rewrites import statements in one canonical form, once each, and that
 * IdentifierChecker rejects reserved words and a leading digit.
 */
package pritevel.javaspec.utils.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ImportProcessorTest {

	@Test
	public void importsAreNormalisedOnceEach() {
		// Comments and spaces around dots are dropped, so both a.B lines collapse to one, and each
		// kept import ends in a newline.
		String text = "import a.B; // c\nimport  a . B ;\n/* x */ import c.*;";
		assertEquals("import a.B;\nimport c.*;\n", ImportProcessor.processImports(text));
	}

	@Test
	public void keywordsAreNoIdentifiers() {
		assertTrue(IdentifierChecker.isValidQualifiedName("java.util.Vector"));
		// A reserved word is no identifier, and one inside a dotted name makes the whole name
		// invalid.
		assertFalse(IdentifierChecker.isValidIdentifier("class"));
		assertFalse(IdentifierChecker.isValidQualifiedName("a.null.b"));
		assertFalse(IdentifierChecker.isValidIdentifier("9a"));
	}
}
