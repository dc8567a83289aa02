/*
 * Renders the test specification of one class as a single HTML page written through a TextPrinter.
 * print() first writes a linked list of the methods, then one section per method whose anchor
 * reuses the same array index, and inside it one block per test name that testData gives for that
 * method. Each block shows the description, each parameter's data labels, multiple-data labels,
 * before and after code, and assertion tables, which the protected helpers fill row by row. Text
 * taken from the test data is passed through escapeHtml before it is written; method names and
 * test names are written as they are.
 */
package pritevel.javaspec.assertion.statement;

import java.io.PrintStream;

import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.utils.io.PrintStreamAdapter;
import pritevel.javaspec.utils.io.TextPrinter;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.StringUtils;

/** HtmlSpecWriter is just a convenience print-commands into html.
 */
public class HtmlSpecWriter {
    /**
     * Wraps the stream in a PrintStreamAdapter, so all output goes through the TextPrinter path of
     * the other constructor.
     */
    public HtmlSpecWriter(String fullName, ClassTestData testData, MethodDescriptor[] methods, PrintStream out) {
	this(fullName, testData, methods, new PrintStreamAdapter(out));
    }

    public HtmlSpecWriter(String fullName, ClassTestData testData, MethodDescriptor[] methods, TextPrinter output) {
	this.fullName = fullName;
	this.testData = testData;
	this.methods = methods;
	this.output = output;
    }

    /**
     * Writes the whole page in one pass, from the opening HTML tag to the closing one; nothing is
     * buffered, so output already printed stays even if a test fails part-way.
     */
    public void print() {
	output.print("<HTML>" + lineSeparator +
		     "<HEAD>" + lineSeparator +
		     "<TITLE>" + lineSeparator);
	output.print("Test Specification for " + fullName + lineSeparator);
	output.print("</TITLE>" + lineSeparator +
		     "</HEAD>" + lineSeparator +
		     "<BODY>" + lineSeparator);


	output.print("<H1> Test Specification for " + fullName + " </H1>" + lineSeparator +
		     "<HR>" + lineSeparator +
		     "<H2>Methods: </h2>" + lineSeparator +
		     "<ul>"+lineSeparator);

	/* method list*/
	for (int i=0; i< methods.length; i++) {
	    // The anchor index i must match the one used in the section loop below; both loops walk
	    // the same array in the same order, so link method_3 lands on the fourth method's section.
	    output.print("<LI><A HREF=\"#method_" + i + "\">" + 
			 methods[i].toString() + "</A>" + lineSeparator);
	}

	output.print("</ul>" + lineSeparator);


	for (int i=0; i < methods.length; i++) {
	    output.print("<HR>" + lineSeparator +
			 "<A NAME=\"method_" + i + "\"></A>" + lineSeparator);
	    output.print("<H2>Method: <code>" + methods[i].toString() + "</code></H2>" + lineSeparator);
	    String[] testNames = testData.getValues(methods[i]);
	    for (int j=0; j< testNames.length; j++) {
		TestSpec test;
		// Any exception while printing one test abandons the rest of that test's block and moves
		// on to the next test name, leaving the partial block in the output.
		try {
		    test = testData.findTest(methods[i], testNames[j]);
		    output.print("<H3>Test Name: <code>" 
				 + testNames[j] + "</code></H3>" + lineSeparator);
		    if (test.description() != null
			&& test.description().length() > 0) {
			output.print("<H3>Description: </H3>" + lineSeparator);
			output.print("<p>" + lineSeparator +
				     escapeHtml(test.description()) + lineSeparator +
				     "</p>" + lineSeparator);
		    }

		    output.print("<H3>Test Data: </H3>" + lineSeparator);

		    boolean staticMethod = methods[i].isStatic();
		    int paramLength = methods[i].getParamCount();

		    ChoiceGrid singles = test.singles();

		    // For a method that is not static, index 0 is labelled as the object under test
		    // instead of by a parameter name.
		    for (int k=0; k< paramLength; k++) {
			output.print("<H4><code>" +
				     (  !staticMethod && (k==0) 
				      ?  "Object Under Test"
				      : methods[i].getParamName(k) ) +
				     "</code> </H4>" + lineSeparator);
			printArgumentList( singles.elementAt(k) );
		    }

		    TestCaseList multi = test.getMultiData();
		    if ( multi != null && multi.size() > 0) {
			output.print("<H4>Multiple Test Data:</H4>" + lineSeparator);

			for (int k=0; k < multi.size(); k++) {
			    output.print("<LI>" + escapeHtml(multi.elementAt(k).label()) + lineSeparator);
			}
		    }
		    output.print("<H3>Assertions: </H3>" + lineSeparator);
		    if (test.before().value() != null &&
			test.before().value().length() > 0) {
			output.print("<H4>Before </H4>" + lineSeparator +
				     "<PRE><code>" + lineSeparator); 
			output.print(escapeHtml(test.before().value())+ lineSeparator +
				     "</code></PRE>" + lineSeparator);
		    }
		    if (test.after().value() != null &&
			test.after().value().length() > 0) {
			output.print("<H4>After </H4>" + lineSeparator +
				     "<PRE><code>"+lineSeparator);
			output.print(escapeHtml(test.after().value()) + lineSeparator +
				     "</code></PRE>"+lineSeparator);
		    }

		    AssertionList el = test.getExceptions();
		    if (el != null && el.size() > 0) {
			output.print("<H4>Exception Assertions </H4>" + lineSeparator);
			output.print("<Table BORDER>" + lineSeparator);
			// Numbering starts at 1, giving labels E1, E2 and so on; normal assertions below are
			// labelled N1, N2.
			for (int k=0; k< el.size(); k++) {
			    printExceptionAssertion(el.elementAt(k), k+1);
			}
			output.print("</Table>" + lineSeparator);
		    }
		    ElementList nl = test.getNormals();
		    if (nl != null && nl.size() > 0) {
			output.print("<H4>Normal Assertions </H4>" + lineSeparator);
			output.print("<Table BORDER>" + lineSeparator);
			for (int k=0; k< nl.size(); k++) 
			    printAssertion( nl.elementAt(k), k+1);
			output.print("</Table>" + lineSeparator);
		    }
		    output.print("<HR>" + lineSeparator);
		} catch (Exception e) { /* ignored */ }
	    }
	}
	output.print("</BODY>"+lineSeparator +
		     "</HTML>"+lineSeparator);
    }

    /**
     * Only AssertStatement and AssertCase produce a row; any other TestCase is skipped without
     * output.
     */
    protected void printAssertion(TestCase a, int number) {
	if (a instanceof AssertStatement) {
	    AssertStatement as = (AssertStatement) a;
	    output.print("<TR><TH>N" + number + "" +
			 "<TD><b>assert</b> <TD> <CODE>" + 
			 escapeHtml(as.value()) +
			 "</CODE>" + lineSeparator);
	} else {
	    if (a instanceof AssertCase) {
		AssertCase ac = (AssertCase) a;
		String[] children = ac.getAssertions();
		// The header cell spans the if row plus one row per child assert, e.g. 2 children give
		// ROWSPAN=3; with no children it spans just the if row.
		output.print("<TR><TH ROWSPAN=" + ((children == null) ? 1 : 
						   (children.length+1)) +
			     ">N" + number + "<TD><b>if</b> <TD><CODE>" +
			     escapeHtml(ac.getCondition()) + "</CODE>" + lineSeparator);
		if (children != null) {
		    for (int j=0; j<children.length; j++)
			output.print("<TR><TD><b>assert</b><TD> <CODE>" +
				     escapeHtml(children[j]) + "</CODE>" + lineSeparator);
		}
	    }
	}
    }

    /**
     * Each exception case takes an if row and an exception row plus one row per child assert, so 1
     * child gives ROWSPAN=3 and no children give 2.
     */
    protected void printExceptionAssertion(ExceptionAssertCase c, int number) {
	String[] children = c.getAssertions();
	output.print("<TR><TH ROWSPAN=" +(children == null ? 2 : 
					  (children.length+2)) +  ">E" +
		     number + "<TD><b>if</b> <TD><CODE>" +
		     escapeHtml(c.getCondition()) + "</CODE>" + lineSeparator);

	output.print("<TR><TD><b>exception </b><TD> <CODE>" +
		     escapeHtml(c.getException()) + "</CODE>" + lineSeparator);

	if (children != null) {
	    for (int i=0; i<children.length; i++) 
		output.print("<TR><TD><b>assert</b> <TD> <CODE>" +
			     escapeHtml(children[i]) + "</CODE>" + lineSeparator);
	}
    }


    protected void printArgumentList(SingleArgumentData d) {
	// A null or empty list prints nothing at all, not even an empty ul element.
	if (d == null || d.size() <= 0) return;

	output.print("<ul>"+lineSeparator);
	for (int i=0; i< d.size(); i++) {
	    SingleProvideData spd = d.elementAt(i);
	    output.print("<LI>" + escapeHtml(spd.label()) + lineSeparator);
	}
	output.print("</ul>"+lineSeparator);
    }

    /**
     * Ampersands must be replaced first; otherwise the & in a later &lt; would become &amp;lt;.
     * For example, a<b&c becomes a<b&amp;c, then a&lt;b&amp;c. Each pass puts the entity between
     * neighbouring pieces and none after the last.
     */
    public static String escapeHtml(String s) {
	String[] sa = StringUtils.split(s, '&', false);
	String newS = "";
	for (int i=0; i<sa.length; i++)
	    if (i != (sa.length -1))
		newS += (sa[i]+"&amp;");
	    else
		newS += sa[i];

	sa = StringUtils.split(newS, '<', false);
	newS = "";
	for (int i=0; i< sa.length; i++) 
	    if (i != (sa.length -1))
		newS += (sa[i] + "&lt;");
	    else
		newS += sa[i];

	sa = StringUtils.split(newS, '>', false);
	newS = "";
	for (int i=0; i< sa.length; i++)
	    if (i != (sa.length -1)) 
		newS += (sa[i] + "&gt;");
	    else
			      newS += sa[i];

	return newS;
    }

    /**
     * Read once when the class loads and shared by all instances.
     */
    protected static String lineSeparator = System.getProperty("line.separator");

    protected String fullName;
    protected MethodDescriptor[] methods;
    protected ClassTestData testData;
    protected TextPrinter output;
}
