/*
 * Exercises the test editor on a class Adder with a static add(int, int) and an instance method
 * twice(int). Each test calls the editor's menu and button handlers directly, then reads saved
 * files, compiled output and report windows. Setup runs once for the class, and closeWindows
 * disposes every window after each test. openEditor, enterData and loadResults are the shared
 * steps: open the editor on add, fill one parameter's data through the provider dialog, and load a
 * results file through the file chooser. Other tests cover the unsaved-changes prompt, bad data,
 * removing a parameter, report counts, assertion hints, the description, MethodRunner and the data
 * repository.
 */
package pritevel.javaspec.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pritevel.javaspec.assertion.statement.AssertionList;
import pritevel.javaspec.assertion.statement.ExceptionAssertCase;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.batch.TestDocument;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.utils.PropertyFiles;

/**
 * The test editor's path, driven through the calls its buttons make: open a class in the main
 * window, pick a method, enter test data and an assertion, save the .spi, compile, run and read
 * the results. Runs under xvfb-run.
 */
public class TestEditorTest {
	static final String SOURCE = "public class Adder {\n"
		+ "  public static int add(int a, int b) { return a + b; }\n"
		+ "  public int twice(int x) { return 2 * x; }\n}\n";

	@BeforeClass
	public static void setUpClass() throws Exception {
		GuiTestKit.setUp("Adder", SOURCE);
	}

	@AfterClass
	public static void tearDownClass() {
		GuiTestKit.tearDown();
	}

	@After
	public void closeWindows() {
		GuiTestKit.disposeAll();
	}

	/** Main window on Adder.java, then "Start Test Editor" and method add. */
	static TestEditor openEditor() throws Exception {
		MainWindow main = new MainWindow(new String[] { new File(GuiTestKit.dir, "Adder.java").getPath() });
		assertEquals("Adder", main.classNameField.getText());
		main.itemSelected(1, "Start Test Editor");
		TestEditor editor = (TestEditor) GuiTestKit.waitWindow(TestEditor.class);
		GuiTestKit.onEdt(() -> editor.selectMethod(ProviderContext.getMethods()[0]));
		editor.suppressDialogs = true;
		return editor;
	}

	/** "Add New" on a parameter, then one label a value in the provider dialog. */
	static void enterData(ParameterPanel3 panel, String[] labels) throws Exception {
		GuiTestKit.onEdt(() -> {
			// For each label, the label is typed and its field action fired. Add Another is
			// pressed while more labels follow, and Done on the last one, so {"1", "2"} means Add
			// Another and then Done.
			panel.itemSelected(0, "Add New");
			ProviderEditDialog dialog = panel.editor;
			for (int i = 0; i < labels.length; i++) {
				dialog.labelField.setText(labels[i]);
				dialog.onTextFieldAction(dialog.labelField, labels[i]);
				dialog.onButtonAction(i + 1 < labels.length ? dialog.addAnotherButton : dialog.doneButton, "");
			}
		});
	}

	/** "Load Results" of file; the report it opens. */
	static ResultsReportFrame loadResults(TestEditor editor, File file) throws Exception {
		// Called through async so that this thread is free to answer the file chooser with
		// chooseFile.
		GuiTestKit.async(() -> editor.itemSelected(12, "Load Results"));
		GuiTestKit.chooseFile(file);
		return (ResultsReportFrame) GuiTestKit.waitWindow(ResultsReportFrame.class);
	}

	@Test
	public void testIsSavedCompiledRunAndReported() throws Exception {
		TestEditor editor = openEditor();
		// Parameter a gets the values 1 and 2 and b gets 10, so a full run covers 2 × 1 = 2
		// combinations.
		editor.itemSelected(3, "Test Data");
		enterData(editor.dataEditor.paramPanels[0], new String[] { "1", "2" });
		enterData(editor.dataEditor.paramPanels[1], new String[] { "10" });
		GuiTestKit.onEdt(() -> {
			editor.itemSelected(4, "Add Assertion");
			AssertNode node = (AssertNode) editor.assertionPanel.nodes.elementAt(0);
			((ConditionPanel) node.fields.elementAt(0)).textField.setText("result == a + b");
			editor.testNameField.setText("sums");
			editor.itemSelected(8, "Save Test");
		});

		Properties spi = PropertyFiles.loadFromFile(new File(GuiTestKit.dir, "Adder.spi").getPath());
		// The .spi keys a test by method signature and index: add*int*int-0 holds the name, and
		// add*int*int-0-file holds the whole test as properties text, which is loaded into a
		// second Properties.
		assertEquals("sums", spi.getProperty("add*int*int-0"));
		Properties test = new Properties();
		test.load(new StringReader(spi.getProperty("add*int*int-0-file")));
		assertEquals("2", test.getProperty("SADS-0-size"));
		assertEquals("result == a + b", test.getProperty("NAS-0-value"));

		editor.itemSelected(9, "Compile");
		// Compiling has finished once currentTest is non-null. The loop waits up to 600 × 100 ms
		// (about a minute) and fails at once if a compile error dialog is showing.
		for (int i = 0; i < 600 && editor.currentTest == null; i++) {
			Thread.sleep(100);
			assertNull("compile errors", GuiTestKit.showing(CompileErrorDialog.class));
		}
		assertNotNull("compiled", editor.currentTest);
		editor.itemSelected(10, "Run");
		ResultsReportFrame report = (ResultsReportFrame) GuiTestKit.waitWindow(ResultsReportFrame.class);
		// A header plus one row per combination (a=1, b=10 and a=2, b=10), and both pass because
		// add returns a + b.
		assertEquals(3, report.allRows.length);
		assertEquals("PASSED", report.allRows[1][1]);
		assertEquals("PASSED", report.allRows[2][1]);
		assertEquals("Test Results Report -- sums", report.getTitle());

		// the result file in a results window of its own
		report.dispose();
		// The result file is in the ST folder under GuiTestKit.dir, named after the compiled test.
		File results = new File(GuiTestKit.dir, "ST" + File.separator + editor.currentTest.getCompiledName() + ".result");
		TestSuiteFrame suite = new TestSuiteFrame(new NamedSelectable[] { new TestResult(results, "sums", "PASSED") }, "Adder", null);
		// PASSED is followed by 2 and three zeros, matching the two passing combinations of the
		// run.
		assertTrue(GuiTestKit.text(suite), GuiTestKit.text(suite).indexOf("PASSED\n2\n0\n0\n0\n") > 0);
		// Pressing the button labelled with the test name opens that test's results in a report
		// titled "<name> results".
		GuiTestKit.press(suite, "sums");
		assertEquals("sums results", ((Frame) GuiTestKit.waitWindow(ResultsReportFrame.class)).getTitle());

		// Run Selected: only a = 2, b = 10
		suite.dispose();
		editor.itemSelected(11, "Run Selected");
		TestDataSelectionFrame selection = (TestDataSelectionFrame) GuiTestKit.waitWindow(TestDataSelectionFrame.class);
		// Index 1 of a's list is the value 2 and index 0 of b's list is 10, so one combination
		// runs and the report has the header plus one row.
		selection.paramRows[0].list.select(1);
		selection.paramRows[1].list.select(0);
		GuiTestKit.press(selection, "Run");
		report = (ResultsReportFrame) GuiTestKit.waitWindow(ResultsReportFrame.class);
		assertEquals(2, report.allRows.length);
		assertEquals("PASSED", report.allRows[1][1]);

		// Load Results: the result of the test's own last run, then a log of Adder's suite
		report.dispose();
		// The result file now holds the Run Selected run, so it gives the header plus one row.
		assertEquals(2, loadResults(editor, results).allRows.length);
		GuiTestKit.showing(ResultsReportFrame.class).dispose();
		// Generates the suite source from Adder's .spi; the following step runs it as SP_Adder in
		// a separate JVM.
		new TestDocument(new ClassTestData(new File(GuiTestKit.dir, "Adder.spi")), true).generate();
		File log = new File(GuiTestKit.dir, "adder.log");
		// Uses the java binary of the running JVM and the tool's class path, works in
		// GuiTestKit.dir, writes a detailed log and must exit with code 0.
		Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
			ToolPaths.ClassPath, "SP_Adder", "-detail", log.getPath()).directory(GuiTestKit.dir).start();
		assertEquals(0, run.waitFor());
		// The suite log gives 3 rows, the same count as the first full run.
		assertEquals(3, loadResults(editor, log).allRows.length);
		GuiTestKit.showing(ResultsReportFrame.class).dispose();
		// a log of another suite is refused
		File other = new File(GuiTestKit.dir, "other.log");
		// A log whose name is SP_Other must be refused with a dialog rather than shown.
		Files.write(other.toPath(), "name=SP_Other\ncount=0\n".getBytes("UTF-8"));
		GuiTestKit.async(() -> editor.itemSelected(12, "Load Results"));
		GuiTestKit.chooseFile(other);
		String refusal = GuiTestKit.text(GuiTestKit.waitDialog("Cannot Show Results"));
		assertTrue(refusal, refusal.startsWith("Results are not for current class."));

		// Analyze Test Results: the class's test data gives each assertion its text
		MainWindow main = new MainWindow(new String[] { new File(GuiTestKit.dir, "Adder.java").getPath() });
		GuiTestKit.async(() -> main.itemSelected(3, "Analyze Test Results"));
		GuiTestKit.chooseFile(log);
		// The suite frame's button for the test is labelled with the method signature, " - " and
		// the test name.
		GuiTestKit.press(GuiTestKit.waitWindow(TestSuiteFrame.class), "public static int add ( int, int ) - sums");
		report = (ResultsReportFrame) GuiTestKit.waitWindow(ResultsReportFrame.class);
		String assertions = "";
		// Walks the header's columns from index 2 onward, calling action with 1 and each index and
		// collecting assertionField after each call.
		for (int row = 2; row < report.allRows[0].length; row++) {
			report.action(1, row);
			assertions += report.assertionField.getText() + ";";
		}
		assertTrue(assertions, assertions.indexOf("result == a + b;") >= 0);
	}

	@Test
	public void changedTestAsksBeforeMovingOn() throws Exception {
		final TestEditor editor = openEditor();
		final boolean[] ran = new boolean[1];
		final NoArgAction mark = new NoArgAction() {
			public void action() {
				ran[0] = true;
			}
		};
		// With nothing edited, confirmAction runs the action right away on this thread.
		editor.confirmAction(mark);
		assertTrue("nothing to lose: goes on at once", ran[0]);

		ran[0] = false;
		// Editing the before-code area marks the test as changed, so the next confirmAction shows
		// a prompt.
		GuiTestKit.onEdt(() -> editor.beforeArea.setText("int c = 0;"));
		// Run from another thread, because the prompt must be answered from this one.
		GuiTestKit.async(new Runnable() {
			public void run() {
				editor.confirmAction(mark);
			}
		});
		Dialog prompt = GuiTestKit.waitDialog("Changes Not Saved");
		assertFalse(ran[0]);
		GuiTestKit.press(prompt, "Cancel");
		// Half a second gives the action time to run if Cancel had let it through.
		Thread.sleep(500);
		assertFalse("cancel stays", ran[0]);

		GuiTestKit.async(new Runnable() {
			public void run() {
				editor.confirmAction(mark);
			}
		});
		// Don't Save lets the action go on; the flag is awaited for up to about ten seconds.
		GuiTestKit.press(GuiTestKit.waitDialog("Changes Not Saved"), "Don't Save");
		for (int i = 0; i < 100 && !ran[0]; i++)
			Thread.sleep(100);
		assertTrue(ran[0]);
	}

	@Test
	public void emptyOrBadTestDataIsRefused() throws Exception {
		TestEditor editor = openEditor();
		ParameterPanel3 panel = editor.dataEditor.paramPanels[1];
		// getData can be null before any data exists, which is counted as zero.
		int before = panel.getData() == null ? 0 : panel.getData().size();
		GuiTestKit.onEdt(() -> {
			panel.itemSelected(0, "Add New");
			panel.editor.labelField.setText("x");
		});
		final ProviderEditDialog dialog = panel.editor;
		// Done is pressed from another thread because it shows an Error dialog that this thread
		// has to dismiss.
		GuiTestKit.async(new Runnable() {
			public void run() {
				dialog.onButtonAction(dialog.doneButton, "Done");
			}
		});
		GuiTestKit.press(GuiTestKit.waitDialog("Error"), "OK");
		assertEquals("no code: nothing added", before, panel.getData() == null ? 0 : panel.getData().size());

		GuiTestKit.onEdt(() -> {
			// The code returns a String for the int parameter b, so the check must report errors
			// and its text must not start with "0 Errors".
			dialog.codeField.setText("return(\"x\");\n");
			dialog.onButtonAction(dialog.checkButton, "Check Code");
		});
		CompileErrorDialog check = (CompileErrorDialog) GuiTestKit.waitWindow(CompileErrorDialog.class);
		assertFalse(GuiTestKit.text(check), GuiTestKit.text(check).startsWith("0 Errors"));
	}

	@Test
	public void deletedParameterHandsItsDataOn() throws Exception {
		TestEditor editor = openEditor();
		enterData(editor.dataEditor.paramPanels[1], new String[] { "7" });
		GuiTestKit.onEdt(() -> editor.dataEditor.removeProvider(0));
		// After provider 0 is removed, the panel now at index 0 must hold the single value entered
		// for the second parameter.
		assertEquals(1, editor.dataEditor.paramPanels[0].getData().size());
	}

	@Test
	public void summaryCountsTimedOutTests() {
		ResultReport report = new ResultReport();
		// One TIMED OUT status makes the summary show "TIMED OUT:" followed by 1 on the next line.
		report.countStatus("TIMED OUT");
		String summary = GuiTestKit.text(report.summary(null));
		assertTrue(summary, summary.indexOf("TIMED OUT:\n1\n") >= 0);
	}

	@Test
	public void exceptionAssertionsGivenAtTheStartShowTheirHints() {
		AssertionList list = new AssertionList();
		list.add(new ExceptionAssertCase("a < 0", "java.lang.IllegalArgumentException", new String[0]));
		String[] shown = { null };
		StatusListener status = s -> shown[0] = s;
		AssertionGroup group = new AssertionGroup(list, 0, status);
		AssertionsPanel panel = (AssertionsPanel) group.assertions.elementAt(0);
		// Entering the delete button's parent through the default mouse handler sends its hint to
		// the status listener, which records it in shown[0].
		GuiDefaults.handler(status).mouseEnter(panel.deleteButton.getParent(), 0, 0);
		assertEquals("Click here to delete the this assertion.", shown[0]);
	}

	@Test
	public void descriptionShowsTheTest() throws Exception {
		TestEditor editor = openEditor();
		GuiTestKit.onEdt(() -> {
			editor.testNameField.setText("described");
			editor.itemSelected(4, "Add Assertion");
			AssertNode node = (AssertNode) editor.assertionPanel.nodes.elementAt(0);
			((ConditionPanel) node.fields.elementAt(0)).textField.setText("result > 0");
			// Description is opened after the name and the assertion are set, so both appear in
			// its text.
			editor.itemSelected(7, "Description");
		});
		String text = GuiTestKit.text((TestDescriptionDialog) GuiTestKit.waitWindow(TestDescriptionDialog.class));
		assertTrue(text, text.indexOf("TEST NAME: described") >= 0);
		assertTrue(text, text.indexOf("N1: assert: result > 0") >= 0);
	}

	@Test
	public void methodRunnerEditsTheNamedMethod() throws Exception {
		final int[] exit = { -1 };
		// MethodRunner.run returns only after the editor closes, so it runs on another thread and
		// exit stays -1 until then.
		GuiTestKit.async(new Runnable() {
			public void run() {
				exit[0] = MethodRunner.run(new File(GuiTestKit.dir, "Adder.spi").getPath(),
					new File(GuiTestKit.dir, "Adder.java").getPath(), "Adder", "twice", null);
			}
		});
		TestEditor editor = (TestEditor) GuiTestKit.waitWindow(TestEditor.class);
		for (int i = 0; i < 100 && editor.getMethod() == null; i++)
			Thread.sleep(100);
		assertEquals("twice", editor.getMethod().getMethodName());
		assertEquals(-1, exit[0]);
		// Close lets run return, and it returns 0.
		editor.itemSelected(14, "Close");
		for (int i = 0; i < 100 && exit[0] == -1; i++)
			Thread.sleep(100);
		assertEquals(0, exit[0]);
	}

	@Test
	public void repositoryKeepsSavedTestData() throws Exception {
		TestEditor editor = openEditor();
		enterData(editor.dataEditor.paramPanels[0], new String[] { "4", "3" });
		// onMenuItemAction is given no menu item, only the label.
		editor.dataEditor.onMenuItemAction(null, "Save Repository");
		RepositoryAdmin admin = new RepositoryAdmin();
		// A repository type entry starts with the type name, two spaces and an opening
		// parenthesis.
		assertTrue(admin.dataTypeList.getItem(0), admin.dataTypeList.getItem(0).startsWith("int  ("));
		admin.dataTypeList.select(0);
		admin.itemSelected(2, "View Selected");
		RepositorySelecter view = (RepositorySelecter) GuiTestKit.waitWindow(RepositorySelecter.class);
		// listed by label
		String items = java.util.Arrays.asList(view.availableList.getItems()).toString();
		// The values were entered as 4 and then 3 but appear as "3, 4".
		assertTrue(items, items.indexOf("3, 4") > 0);
	}
}
