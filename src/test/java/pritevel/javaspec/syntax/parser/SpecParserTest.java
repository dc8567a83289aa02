/*
 * Writes spec text to files, runs SpecParser.generate for class Calc in package demo, and reads
 * the resulting Calc.spi back through ClassTestData to check what was stored. The spi is written
 * under ToolPaths.currentDir, which each generate test sets to its temporary root. The last test
 * parses a single declaration directly with ExpressionParser.
 */
package pritevel.javaspec.syntax.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritevel.javaspec.assertion.statement.AssertStatement;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.io.SampleSpecs;

public class SpecParserTest {

	@Rule
	public TemporaryFolder tmp = new SampleSpecs.WorkFolder();

	/**
	 * The text holds two tests: "fromText" for plus, with escaped braces, a commented normal
	 * assertion, and OUT and x data, and "ctor" for the constructor. In the Java string \\{x\\} is
	 * the text \{x\}, which the parser stores as "adds {x}".
	 */
	static final String TEXT = "// specs of Calc\n"
			+ "public int plus ( int x ) throws java.io.IOException\n"
			+ "test \"fromText\" {\n"
			+ "  description {\nadds \\{x\\}\n  }\n"
			+ "  normals {\n    {\n      assert: result == 10 + x; // ten more\n    }\n  }\n"
			+ "  data {\n    OUT {\n      \"ten\" {\nreturn new Calc(10);\n      }\n    }\n"
			+ "    x {\n      \"one\" /* small */ {\nreturn 1;\n      }\n    }\n  }\n}\n"
			+ "public Calc ( int base )\n\ttest \"ctor\" {\n"
			+ "  data {\n    base {\n      \"two\" {\nreturn 2;\n      }\n    }\n  }\n}\n";

	@Test
	public void specTextIsStoredInTheClassSpi() throws Exception {
		// currentDir is static, and generate writes Calc.spi under it; this test does not reset it
		// afterwards.
		ToolPaths.currentDir = tmp.getRoot().getPath() + File.separator;
		File imports = tmp.newFile("imports.txt");
		SampleSpecs.write(imports, "import java.util.*;\n");
		File text = tmp.newFile("Calc.txt");
		SampleSpecs.write(text, TEXT);

		SpecParser.generate("demo", "Calc", imports, new File[] {text});

		TestSpec[] specs = new ClassTestData(new File(tmp.getRoot(), "Calc.spi")).getTests();
		assertEquals(2, specs.length);
		// The order of tests in the spi is not relied on, so each one is picked by its name.
		TestSpec plus = specs[0].name().equals("fromText") ? specs[0] : specs[1];
		TestSpec ctor = specs[0] == plus ? specs[1] : specs[0];
		assertEquals("public int plus ( int x ) throws java.io.IOException", plus.method().toString());
		assertEquals("import java.util.*;\n", plus.imports().value());
		assertEquals("adds {x}", plus.description().trim());
		// The trailing line comment is kept, rewritten as a block comment after the condition.
		assertEquals("result == 10 + x /*  ten more */", ((AssertStatement) plus.getNormals().elementAt(0)).value());
		// singles are ordered as the data blocks appear in the text, OUT at index 0 and x at index
		// 1; x's description comes from its block comment.
		assertEquals(" small ", plus.singles().elementAt(1).elementAt(0).description());
		assertEquals("ten", plus.singles().elementAt(0).elementAt(0).label());
		assertTrue(ctor.method().isConstructor());
		assertEquals("demo", ctor.method().getPackageName());
		// A data block's code keeps everything up to its closing brace, including the newline and
		// the indentation.
		assertEquals("return 2;\n      ", ctor.singles().elementAt(0).elementAt(0).code());
	}

	@Test
	public void specEndingInItsClosingBraceIsParsed() throws Exception {
		ToolPaths.currentDir = tmp.getRoot().getPath() + File.separator;
		File text = tmp.newFile("Calc.txt");
		// Dropping the final newline leaves the text ending exactly at its last '}'.
		SampleSpecs.write(text, TEXT.substring(0, TEXT.length() - 1));

		// A null imports file is accepted.
		SpecParser.generate("demo", "Calc", null, new File[] {text});

		assertEquals(2, new ClassTestData(new File(tmp.getRoot(), "Calc.spi")).getTests().length);
	}

	@Test
	public void declarationGivesDescriptorAndTestPosition() throws Exception {
		Object[] unit = new ExpressionParser(new pritevel.javaspec.utils.io.StringInputStream(
				"static synchronized String[] f ( int[] a, String b [] )\n\ttest \"t\" {}"))
				.parseUnit("p", "C");
		pritevel.javaspec.utils.reflect2.MethodDescriptor md = (pritevel.javaspec.utils.reflect2.MethodDescriptor) unit[0];
		assertEquals("static synchronized String[] f ( int[] a, String[] b )", md.toString());
		assertArrayEquals(new String[] {"a", "b"}, md.getParamNames());
		Token t = (Token) unit[1];
		assertEquals(2, t.line);
		assertEquals(9, t.column);
	}
}
