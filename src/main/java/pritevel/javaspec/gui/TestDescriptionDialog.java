package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;

import pritevel.javaspec.assertion.statement.AssertCase;
import pritevel.javaspec.assertion.statement.AssertStatement;
import pritevel.javaspec.assertion.statement.AssertionList;
import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.ElementList;
import pritevel.javaspec.assertion.statement.ExceptionAssertCase;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.TestCase;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.Utils;
import pritevel.javaspec.utils.gui.ManagedDialog;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * This class opens a dialog to display the test specification
 * in a simple text area.
 */

public class TestDescriptionDialog
	extends ManagedDialog
	implements ButtonActionListener
{
	//
	//	The line separator of the platform, used to end
	//	the lines of the description.
	//
	static String lineSeparator = System.getProperty("line.separator");

	/**
		this constructor takes the specification as an argument and displays
		a version of it in a dialog
	*/
	public TestDescriptionDialog(TestSpec test, Frame parent, boolean summary) {
		super(parent,"Test Description",false);
		GuiDefaults.add(this);
		GuiDefaults.styles.register(this,GuiDefaults.PLAIN);
		GuiDefaults.styles.reset(this);
		setLayout(new BorderLayout());

		add("South",GuiDefaults.dialogs.buttonBar("Done",this));
		String descr = buildDescription(test,summary);
		add("Center",GuiDefaults.dialogs.textarea(descr,40,80,true));

		pack();
	}

	/**
		This method builds the textual representation of the unit test specification.
		If summary is true, the before and after code and the assertions
		are left out.
	*/
	public static String buildDescription(TestSpec test, boolean summary) {
		// nL2 ends a line and adds one blank line.
		String nL = lineSeparator, nL2 = lineSeparator + lineSeparator;

		MethodDescriptor md = test.method();
		String csn = Utils.join(md.getPackageName(),md.getName());

		// determine the object under test
		int firstData = (md.isStatic()) ? 0 : 1;

		String descr =
			"CLASS: "  + csn 		+ nL +
			"METHOD: " + md			+ nL +
			"TEST NAME: " + test.name()+ nL2 +
			"TEST DESCRIPTION:" + nL2 +
			test.description()		+ nL2;

		// For an instance method, slot 0 is labelled as the object under test rather than by its
		// parameter name.
		int totalArgCount = md.getParamCount();
		descr += "TEST DATA:" + nL2;

		ChoiceGrid pt = test.singles();
		String ildoc;
		for (int ia = 0; ia < totalArgCount; ia++) {
			ildoc = ((firstData == 1) && (ia == 0)) ?
					"Object Under Test" :
					md.getParamName(ia);
			// The String argument selects the doc(SingleArgumentData, String) overload.
			descr += doc(pt.elementAt(ia), ildoc);
		}

		int multiCount = 0;
		TestCaseList ptl = test.getMultiData();
		// Null multi-data counts as empty, so the section is left out.
		multiCount = (ptl == null) ? 0 : ptl.size();
		if (multiCount != 0) {
			descr += "\tMultiple Test Data:" + nL2;

			for (int mc = 0; mc < ptl.size(); mc++) {
				descr += "\t\t" + ptl.elementAt(mc).label() + nL;
			}
			descr += nL;
		}

		descr += nL;

		// A summary leaves out before and after code and all assertions.
		if (!summary)
			{
			descr +=
				"BEFORE:" + nL2 +
				indentLines(test.before().value()) + nL2 +
				"AFTER:" + nL2 +
				indentLines(test.after().value()) + nL2;

			String eD;

			AssertionList al = test.getExceptions();

			eD = "EXCEPTION ASSERTIONS:"+ nL2;

			// Assertions are numbered from 1, giving E1, E2 and so on.
			for (int ij = 0; ij < al.size(); ij++) {
				eD += formatExceptionAssertion(al.elementAt(ij),ij + 1) + nL;
			}

			descr += eD;

			ElementList normals = test.getNormals();
			descr += "NORMAL ASSERTIONS:" + nL2;

			for (int yb = 0; yb < normals.size(); yb++) {
				descr += formatNormalAssertion(normals.elementAt(yb),yb + 1) + nL;
			}

		}

		return descr;
	}

	/**
		Formats a test case: a simple assert statement on one line,
		otherwise its condition followed by its assertions.
	*/
	static String doc(TestCase dl, int n) {
		final String nL = lineSeparator;
		// With n = 2, the lines start "\tN2.P: " for the condition and "\tN2.T1: " for the first
		// assertion.
		String prefix = "\tN" + n;
		//
		//	If we have a simple assert statement, we write it out
		//
		if (dl instanceof AssertStatement) {
			AssertStatement a = (AssertStatement)dl;
			return prefix + ": " + a.value() + nL;
		}
		//
		//	Format the conditions as a table
		//
		AssertCase c = (AssertCase)dl;
		// Any TestCase that is not an AssertStatement must be an AssertCase, or the cast throws
		// ClassCastException.
		String df = prefix + ".P: " + c.getCondition() + nL;
		String[] ga = c.getAssertions();
		for (int ig = 0; ig < ga.length; ig++) {
			df += prefix + ".T" + (ig + 1) + ": " + ga[ig] + nL;
		}
		return df;
	}

	/** returns an exception assertion's value as a string */
	static String formatExceptionAssertion(ExceptionAssertCase conditionGroup, int n) {
		final String nL = lineSeparator;
		// With n = 1, the lines read "\tE1: if:", "\tE1: exception:" and "\tE1: assert:"; the
		// padding lines up the values.
		String prefix = "\tE" + n + ": ";
		String df = prefix + "if:        " + conditionGroup.getCondition() + nL;
		df += prefix + "exception: " + conditionGroup.getException() + nL;
		String[] ga = conditionGroup.getAssertions();
		for (int ig = 0; ig < ga.length; ig++) {
			df += prefix + "assert:    " + ga[ig] + nL;
		}
		return df;
	}

	/** returns a normal assertion's value as a string */
	static String formatNormalAssertion(TestCase testCase, int n) {
		final String nL = lineSeparator;
		String prefix = "\tN" + n;

		//
		//	If we have a simple assert statement, we write it out
		//
		if (testCase instanceof AssertStatement) {
			AssertStatement a = (AssertStatement)testCase;
			return prefix + ": assert: " + a.value() + nL;
		}

		// Any TestCase that is not an AssertStatement must be an AssertCase, or this cast throws
		// ClassCastException.
		AssertCase conditionGroup = (AssertCase)testCase;
		String df = prefix + ": if:     " + conditionGroup.getCondition() + nL;
		String[] ga = conditionGroup.getAssertions();
		for (int ig = 0; ig < ga.length; ig++) {
			df += prefix + ": assert: " + ga[ig] + nL;
		}
		return df;
	}

	/**
		Formats an exception assertion: its condition, its exception
		and its numbered assertions.
	*/
	static String doc(ExceptionAssertCase dl, int n) {
		final String nL = lineSeparator;
		// With n = 3, the lines start "\tE3.P: ", "\tE3.E: " and "\tE3.G1: ".
		String prefix = "\tE" + n + ".";
		String df = prefix + "P: " + dl.getCondition() + nL;
		df += prefix + "E: " + dl.getException() + nL;
		String[] ga = dl.getAssertions();
		for (int ig = 0; ig < ga.length; ig++) {
			df += prefix + "G" + (ig + 1) + ": " + ga[ig] + nL;
		}
		return df;
	}

	static String doc(SingleArgumentData v, String desc) {
		final String nL = lineSeparator;
		String o = "\tTest Data for " + desc + ":" + nL + nL;
		// Null and empty data both print one "< no data >" line. The result always ends with an
		// extra blank line.
		if ((v == null) || (v.size() == 0)) {
			o += "\t\t< no data >" + nL;
		} else {
			for (int i = 0; i < v.size(); i++) {
				o += "\t\t" + v.elementAt(i).label() + nL;
			}
		}
		return o + nL;
	}

	// This method converts lines in a String to a "list-indented"
	// version. It adds a tab to each line of a string with line separators
	// in them.
	static String indentLines(String lines) {
		final String nL = lineSeparator;
		String builder = "";
		// Input is split on '\n' only, and each line is ended with the platform separator, so
		// "a\nb" becomes a tab and "a", then a tab and "b", each ending a line.
		String[] la = StringUtils.split(lines, '\n');
		for (int i = 0; i < la.length; i++) {
			builder += "\t" + la[i] + nL;
		}
		return builder;
	}

	public void onButtonAction(Button source, String label) {
		// Matches the button label that the constructor passes to buttonBar.
		if (label.equals("Done")) {
			close();
		}
	}
	//
	//	END	OF	TestDescriptionDialog
	//
}
