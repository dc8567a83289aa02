/*
 * Prints one test row into an HtmlReport backed by an in-memory stream and checks the page. The
 * page must have an anchor and a source link built from the class's simple name, each property as
 * a table row, the assertion with < escaped, and an executeClass row with the full class name.
 */
package pritevel.javaspec.html.report;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.Test;

public class HtmlReportTest {

	@Test
	public void reportRowsNameTheTestClassAndItsProperties() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		HtmlReport report = new HtmlReport(new PrintStream(out, true), "SP_Calc.java", "Tests of class demo.Calc");
		Properties p = new Properties();
		p.put("source", "Calc.java");
		p.put("keywords", "positive");
		report.print("demo.SP_Calc1", "plus - basic", "plus - basic", "a < b", p);
		report.close();
		String page = out.toString();
		assertTrue(page.contains("<A NAME=\"SP_Calc1\">"));
		assertTrue(page.contains("<a href=\"SP_Calc1.java\"> SP_Calc1.java</a>\nCalc.java"));
		assertTrue(page.contains("<tr><td><b>keywords</b></td><td>positive"));
		assertTrue(page.contains("a &lt; b"));
		assertTrue(page.contains("<tr><td><b>executeClass</b></td><td>demo.SP_Calc1</td></tr>"));
	}
}
