/*
 * Writes one sample spec to a .spi file, reads it back through ClassTestData, and prints an HTML
 * page for the method with HtmlSpecWriter. It then checks the headings, the data lists and the
 * case tables in that page, where code text has its angle brackets escaped.
 */
package pritevel.javaspec.assertion.statement;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.io.SampleSpecs;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

public class HtmlSpecWriterTest {

	@Rule
	public TemporaryFolder tmp = new SampleSpecs.WorkFolder();

	@Test
	public void specPageListsDataAndAssertionsEscaped() throws Exception {
		TestSpec spec = SampleSpecs.plusSpec("basic");
		// Going through a written .spi file means the page shows the spec as stored, not the
		// object in memory.
		File spi = SampleSpecs.writeSpi(tmp.getRoot(), new TestSpec[] {spec});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new HtmlSpecWriter("demo.Calc", new ClassTestData(spi), new MethodDescriptor[] {spec.method()},
				new PrintStream(out, true)).print();
		String page = out.toString();
		assertTrue(page.contains("<H2>Method: <code>public int plus ( int x )</code></H2>"));
		assertTrue(page.contains("<H3>Test Name: <code>basic</code></H3>"));
		// Angle brackets in the spec text appear as HTML entities.
		assertTrue(page.contains("checks \"plus\" &lt;{x}&gt;"));
		assertTrue(page.contains("<H4><code>Object Under Test</code> </H4>"));
		assertTrue(page.contains("<LI>minus"));
		// The page numbers cases from one (E1, N2), while the labels in ChoiceGridTest start from
		// zero (E0, N1).
		assertTrue(page.contains("<TR><TH ROWSPAN=3>E1<TD><b>if</b> <TD><CODE>x &lt; 0</CODE>"));
		assertTrue(page.contains("<TR><TH ROWSPAN=2>N2<TD><b>if</b> <TD><CODE>x &gt; 0</CODE>"));
		assertTrue(page.trim().endsWith("</HTML>"));
	}
}
