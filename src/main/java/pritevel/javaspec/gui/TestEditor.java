/*
 * Drives one frame that edits, saves, compiles and runs the tests of a chosen method. Selecting a
 * method opens its test names through ClassTestData.open and loads the first saved test, or a
 * fresh one, into the fields and panels. buildTest reads every field back into a TestSpec, and
 * comparing that with savedTest is how unsaved changes are found before any action that would
 * replace the editor's content. setCurrentTest records the compiled test that Run needs, and a run
 * pairs a background TestRunner thread with a SourceResolver of assertion names that getTestLine
 * and selectLine index by row. Button clicks arrive in itemSelected, matched on their label text.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;
import java.io.IOException;
import java.util.Properties;

import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.assertion.statement.AssertionList;
import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.ElementList;
import pritevel.javaspec.assertion.statement.OutputPath;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SourceResolver;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.Identifier;
import pritevel.javaspec.assertion.statement.ValueWrapper;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.callbacks.StringAction;
import pritevel.javaspec.utils.gui.ClosableFrame;
import pritevel.javaspec.utils.gui.SelectionListener;
import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.gui.widgets.ButtonPanel;
import pritevel.javaspec.utils.gui.widgets.Keypad;
import pritevel.javaspec.utils.gui.widgets.ListChoiceDialog;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.io.TextFiles;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.tools.ErrorMessage;
import pritevel.javaspec.utils.tools.WarningLevel;

/**
 * The test editor: edits the named tests of one method of the class under test (name,
 * description, before and after code, assertions, exception assertions and, in its own window,
 * the test data), saves them to the class's .spi file, compiles and runs them and shows the
 * results.
 */
public class TestEditor extends ClosableFrame
	implements StatusListener, SelectionListener, ErrorListener, WarningLevel {

	/**
	 * Options handed to the compile; null places the generated sources in the default output
	 * directory.
	 */
	static class CompileOptions {
		String outputDir;

		String getOptions() {
			return outputDir;
		}
	}

	/**
	 * itemSelected matches these exact strings, so renaming a label here without changing its
	 * branch leaves the button doing nothing; tooltips holds one entry per label, in the same
	 * order, fifteen in each.
	 */
	static final String[] labels = {
		"Select Method", "New Test", "Open Test", "Test Data",
		"Add Assertion", "Add If-Assertion", "Add Exception Assertion", "Description",
		"Save Test", "Compile", "Run", "Run Selected",
		"Load Results", "Properties", "Close"};

	static final String[] tooltips = {
		"Click here to choose the method to test.",
		"Click here to start a new test of this method.",
		"Click here to open a saved test of this method.",
		"Click here to show or hide the test data window.",
		"Click here to add an assertion.",
		"Click here to add an assertion with a condition.",
		"Click here to add an exception assertion.",
		"Click here to see a description of this test.",
		"Click here to save this test.",
		"Click here to compile this test.",
		"Click here to run the compiled test.",
		"Click here to run the test on selected test data.",
		"Click here to show results saved in a results file.",
		"Click here to edit the properties of this test.",
		"Click here to close the test editor."};

	String className;
	/**
	 * Null until a method is selected; while it is null, itemSelected refuses every action except
	 * Close and Select Method, and isModified reports no changes.
	 */
	MethodDescriptor method;
	/** The test as last loaded or saved; the editor has changes when buildTest differs from it. */
	TestSpec savedTest;
	/** The test as last compiled. */
	TestSpec currentTest;
	/** Names of the assertions of the compiled test, used by the results windows. */
	SourceResolver resultCollector;
	/** Test names of the class under test. */
	ClassTestData fileStore;
	/** When true, the compile results dialog appears only for a compile with errors. */
	boolean suppressDialogs = false;
	CompileOptions compileOptions = new CompileOptions();
	/**
	 * Shared with the properties window: showTest takes it from the loaded test, and buildTest and
	 * showProperties copy the window's current value back into it.
	 */
	Properties properties;
	Frame lastReport;

	TextField methodField = new TextField("", 60);
	TextField testNameField = new TextField("", 30);
	TextArea descriptionArea = new TextArea("", 2, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
	TextArea beforeArea = new TextArea("", 3, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
	TextArea afterArea = new TextArea("", 3, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
	TextField statusField = new TextField("", 60);
	ConditionListPanel assertionPanel;
	AssertionGroup exceptionPanel;
	TestDataEditor dataEditor;
	PropertiesWindow propertiesWindow;
	Keypad dataCount;

	public TestEditor(String className) {
		GuiDefaults.add(this);
		GuiDefaults.styles.register(this, GuiDefaults.PLAIN);
		GuiDefaults.styles.reset(this);
		ProviderContext.setMethodProvider(this);
		ProviderContext.setUseProvider(true);
		methodField.setEditable(false);
		statusField.setEditable(false);

		// The data editor and both assertion panels must exist before the layout below places
		// them; dataEditor is also the Keypad's target and the cancel action.
		dataEditor = new TestDataEditor(this);
		assertionPanel = new ConditionListPanel(new ElementList(), 3, this);
		exceptionPanel = new AssertionGroup(new AssertionList(), 2, this);

		setLayout(new BorderLayout());
		Container top = new Panel(new BorderLayout());
		Container names = new Panel(new GridLayout(2, 1));
		names.add(new Label("Method:"));
		names.add(new Label("Test Name:"));
		Container fields = new Panel(new GridLayout(2, 1));
		fields.add(methodField);
		fields.add(testNameField);
		top.add("West", names);
		top.add("Center", fields);
		top.add("South", section("Description", descriptionArea));
		add("North", top);

		Container center = new Panel(new BorderLayout());
		center.add("North", section("Before", beforeArea));
		Container asserts = new Panel(new GridLayout(2, 1));
		asserts.add(section("Assertions", assertionPanel));
		asserts.add(section("Exception Assertions", exceptionPanel));
		center.add("Center", asserts);
		center.add("South", section("After", afterArea));
		add("Center", center);

		Container bottom = new Panel(new BorderLayout());
		bottom.add("North", ButtonPanel.buildButtonPanel(GuiDefaults.dialogs, labels, 3, 5, this, GuiDefaults.handler(this), tooltips));
		dataCount = Keypad.create(GuiDefaults.dialogs, dataEditor, "Test Data");
		bottom.add("Center", dataCount.getPanel());
		bottom.add("South", statusField);
		add("South", bottom);

		// setClass runs only after the fields exist, because it writes to methodField,
		// testNameField and statusField; pack then sizes the frame to its content.
		setClass(className);
		pack();
		new CountUpdater(this, dataCount).start();
	}

	static Container section(String title, java.awt.Component body) {
		Container p = new Panel(new BorderLayout());
		p.add("North", new Label(title));
		p.add("Center", body);
		return p;
	}

	/**
	 * Starts over on a class: no method is chosen until the user selects one.
	 */
	public void setClass(String className) {
		this.className = className;
		// Clearing method, savedTest and currentTest makes isModified report no changes and makes
		// Run ask for a compile until a method is chosen and compiled again.
		method = null;
		savedTest = null;
		currentTest = null;
		resultCollector = null;
		setTitle(ProductInfo.productName + ": Test Editor - " + className);
		methodField.setText("");
		testNameField.setText("");
		showStatus("Select a method to test.");
	}

	public void setMethod(MethodDescriptor md) {
		selectMethod(md);
	}

	/**
	 * Makes md the method under test and opens its first saved test, or a new test when it has
	 * none.
	 */
	public void selectMethod(MethodDescriptor md) {
		method = md;
		ProviderContext.setMethod(md);
		methodField.setText(md.toString());
		try {
			// On a read failure the error is reported and no test is loaded, yet method and
			// methodField already show md.
			fileStore = ClassTestData.open(md.getPackageName(), md.getName());
		} catch (IOException e) {
			ErrorHandler.handle(e, this);
			return;
		}
		// tests[0] is whichever name getValues lists first for md; an empty list starts a new test
		// instead.
		String[] tests = fileStore.getValues(md);
		if (tests.length > 0)
			openTest(tests[0]);
		else
			newTest();
	}

	public MethodDescriptor getMethod() {
		return method;
	}

	/** The imports of the class under test. */
	public StringValue getImports() {
		StringValue imports = ProviderContext.getSavedImports();
		// A missing import list becomes an empty StringValue, so callers such as newTest can call
		// value() without a null check.
		return imports == null ? new StringValue("") : imports;
	}

	public SingleArgumentData getRecordsAt(int index) {
		return dataEditor.value().elementAt(index);
	}

	/**
	 * md is not used; the grid of whatever method is being edited is returned.
	 */
	public ChoiceGrid getSingles(MethodDescriptor md) {
		return dataEditor.value();
	}

	public TestCaseList getTestValues() {
		return dataEditor.getSettings();
	}

	void newTest() {
		String name = "test";
		String[] tests = fileStore.getValues(method);
		// The first free name of test, test1, test2, ...
		for (int n = 1; contains(tests, name); n++)
			name = "test" + n;
		// With test and test1 already saved, the loop above stops at test2, and that is the name
		// the new test is shown under.
		TestSpec test = TestSpec.create(method, getImports().value(), "", "");
		showTest(test, name);
		// The baseline is taken from the fields after showTest rather than from test itself, so
		// isModified stays false until the user edits something.
		savedTest = buildTest();
	}

	static boolean contains(String[] names, String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return true;
		return false;
	}

	void openTest(String name) {
		try {
			TestSpec test = new TestSpec(method, name, ProviderContext.getClassPath());
			showTest(test, name);
			savedTest = buildTest();
		} catch (IOException e) {
			// A read failure leaves the editor's content and savedTest as they were.
			popup("Open Failed", "Test " + name + " could not be read: " + e);
		}
	}

	/** Fills the editor from a test. */
	void showTest(TestSpec test, String name) {
		// Loading a test drops the compiled test and its labels, so Run asks for a new compile of
		// what is now shown.
		currentTest = null;
		resultCollector = null;
		testNameField.setText(name);
		// A null description, before code or after code is shown as an empty field.
		descriptionArea.setText(test.description() == null ? "" : test.description());
		beforeArea.setText(test.before() == null ? "" : test.before().value());
		afterArea.setText(test.after() == null ? "" : test.after().value());
		assertionPanel.reload(test.getNormals());
		exceptionPanel.reload(test.getExceptions());
		dataEditor.reload(test.singles(), test.getMultiData());
		properties = test.getProperties();
		// An open properties window is reloaded so that buildTest does not read stale properties
		// back from it.
		if (propertiesWindow != null)
			propertiesWindow.reload(properties);
		pack();
		showStatus("Editing test " + name + ".");
	}

	/** The test as it stands in the editor. */
	public TestSpec buildTest() {
		// When the properties window exists, its value replaces the field before it is attached to
		// the test.
		if (propertiesWindow != null)
			properties = propertiesWindow.value();
		// Only the name is trimmed; the description and code are taken verbatim, so trailing
		// spaces added to them count as a change.
		TestSpec test = new TestSpec(method, testNameField.getText().trim(), descriptionArea.getText(),
				ProviderContext.getClassPath(), getImports(),
				new ValueWrapper(beforeArea.getText()), new Identifier(afterArea.getText()),
				exceptionPanel.value(), assertionPanel.value(),
				dataEditor.value(), dataEditor.getSettings());
		test.setProperties(properties);
		return test;
	}

	boolean isModified() {
		// A change is whatever TestSpec.equals tells apart between the baseline and a fresh
		// buildTest; with no method or no baseline there is nothing to lose.
		return method != null && savedTest != null && !savedTest.equals(buildTest());
	}

	/**
	 * Runs callback at once when there is nothing to lose; otherwise asks whether to save the
	 * changes first.
	 */
	public void confirmAction(NoArgAction callback) {
		// callback may be null; with no changes it is then simply skipped.
		if (isModified())
			new UnsavedChangesDialog2(this, callback).show();
		else if (callback != null)
			callback.action();
	}

	/** Saves the test into the .spi file of the class. */
	public void saveTest() {
		// Without a method the call returns silently, since there is no test to save.
		if (method == null)
			return;
		String name = testNameField.getText().trim();
		// A name made only of blanks trims to empty and is refused before anything is written.
		if (name.equals("")) {
			popup("No Test Name", "Please give the test a name first.");
			return;
		}
		try {
			TestSpec test = buildTest();
			test.save();
			ClassTestData.saveCurrent();
			// savedTest moves only after both writes succeed, so a failed save leaves the editor
			// still counted as modified.
			savedTest = test;
			showStatus("Test " + name + " saved.");
		} catch (IOException e) {
			ErrorHandler.handle(e, this);
		}
	}

	public NoArgAction getCancelAction() {
		return dataEditor;
	}

	public void setCurrentTest(TestSpec test) {
		currentTest = test;
		// Dropping resultCollector ties the names to this compile; the next runTest fetches fresh
		// labels.
		resultCollector = null;
		showStatus("Test compiled as " + test.getCompiledName() + ".");
	}

	public int getLevel() {
		return WarningLevel.DEFAULT;
	}

	public void popup(String title, String message) {
		MessageDialogs.error(GuiDefaults.dialogs, this, title, message).show();
	}

	public void showStatus(String status) {
		statusField.setText(status);
	}

	public void onError(ErrorMessage message) {
		showStatus(message.message());
	}

	public void showResultReport(Frame report) {
		lastReport = report;
	}

	SourceResolver labels() {
		// Prefers the labels cached in currentTest and asks getLabels only when none are cached;
		// currentTest must be set, which runTest ensures through requireCompiled.
		SourceResolver labels = currentTest.getCachedLabels();
		return labels != null ? labels : currentTest.getLabels();
	}

	boolean requireCompiled() {
		// A test counts as compiled only when it has a compiled name, so a test without one still
		// blocks Run.
		if (currentTest == null || currentTest.getCompiledName() == null) {
			popup("Not Compiled", "Please compile the test first.");
			return false;
		}
		return true;
	}

	/** Runs the compiled test on all its data. */
	void runTest(String extraArgs) {
		if (!requireCompiled())
			return;
		// The resolver is stored before the runner starts, because the runner gets the same object
		// and getTestLine and selectLine index into it.
		resultCollector = labels();
		WaitCursor.setWaitCursors();
		// The run goes to its own thread rather than the event thread; extraArgs is passed along
		// as given, empty for a plain Run.
		new Thread(new TestRunner(currentTest.getCompiledName(), resultCollector, extraArgs, this)).start();
	}

	/**
	 * Runs the compiled test on the chosen data only: each line names one choice, in the form
	 * the generated test reads with -subset.
	 */
	public void runSelectedSubset(String[] selected) {
		// An empty selection is refused before any file is written.
		if (selected.length == 0) {
			popup("Nothing Selected", "Please select test data first.");
			return;
		}
		File subset = new File(new OutputPath("") + "subset.txt");
		try {
			String text = "";
			// Each choice ends with a newline, e.g. {"a", "b"} becomes "a\nb\n".
			for (int i = 0; i < selected.length; i++)
				text += selected[i] + "\n";
			TextFiles.writeText(subset, text);
		} catch (IOException e) {
			ErrorHandler.handle(e, this);
			return;
		}
		// Reached only after a successful write; a write failure returns above without running.
		runTest("-subset " + subset.getPath());
	}

	/** The name of the assertion in row row of the results table. */
	public String getTestLine(int row) {
		// Needs a run to have set resultCollector; a row outside the names array throws.
		return resultCollector.getNames()[row];
	}

	/** The source text of the assertion in row row of the results table. */
	public String selectLine(int row) {
		pritevel.javaspec.assertion.statement.Segment segment = resultCollector.lookup(getTestLine(row));
		// An assertion name with no segment gives empty text rather than null.
		return segment == null ? "" : segment.text();
	}

	void loadResults() {
		FileDialog chooser = new FileDialog(this, "Select a Results File");
		chooser.show();
		// A cancelled AWT file dialog leaves the file name null.
		if (chooser.getFile() == null)
			return;
		if (savedTest == null)
			return;
		try {
			// Results are matched against the name of savedTest, not the name currently typed in
			// the field.
			ResultsLoader.load(this, new File(chooser.getDirectory(), chooser.getFile()), method, savedTest.name());
		} catch (IOException e) {
			popup("Cannot Show Results", e.getMessage());
		}
	}

	void chooseMethod() {
		MethodDescriptor[] methods = ProviderContext.getMethods();
		// A null or empty method list stops here instead of opening an empty chooser.
		if (methods == null || methods.length == 0) {
			popup("No Methods", "Please open a class to test first.");
			return;
		}
		MethodChooser.createDialog(this, methods).show();
	}

	void chooseTest() {
		String[] tests = fileStore.getValues(method);
		if (tests.length == 0) {
			popup("No Tests", "There are no saved tests for this method.");
			return;
		}
		// The chosen name goes straight to openTest; confirmAction in itemSelected has already
		// handled unsaved changes before this dialog opens.
		ListChoiceDialog.createStringDialog(GuiDefaults.dialogs, this, "Select a test:", true, tests,
			new StringAction() {
				public void action(String name) {
					openTest(name);
				}
			}).show();
	}

	void showProperties() {
		// The first use builds the window from the current properties; later uses copy the
		// window's value back into properties and reload the window with it.
		if (propertiesWindow == null)
			propertiesWindow = new PropertiesWindow(this, "Test Properties", properties);
		else
			propertiesWindow.reload(properties = propertiesWindow.value());
		propertiesWindow.show();
	}

	public void close() {
		// The frame is only hidden, after the unsaved-changes check; its method, tests and fields
		// stay for the next show.
		confirmAction(new NoArgAction() {
			public void action() {
				hide();
			}
		});
	}

	/**
	 * Button callback, matched by label. Every action other than choosing a method needs a
	 * method.
	 */
	public boolean itemSelected(int index, final String label) {
		// Close and Select Method come before the method check because both must work while no
		// method is chosen.
		if (label.equals("Close")) {
			close();
			return true;
		}
		if (label.equals("Select Method")) {
			confirmAction(new NoArgAction() {
				public void action() {
					chooseMethod();
				}
			});
			return true;
		}
		if (method == null) {
			popup("No Method", "Please select a method to test first.");
			return true;
		}
		// Both replace the editor's content, so both go through confirmAction; label is final so
		// the callback can read it.
		if (label.equals("New Test") || label.equals("Open Test")) {
			confirmAction(new NoArgAction() {
				public void action() {
					if (label.equals("New Test"))
						newTest();
					else
						chooseTest();
				}
			});
		} else if (label.equals("Test Data")) {
			dataEditor.show();
		} else if (label.equals("Add Assertion")) {
			// true adds a plain assertion and false an If-Assertion; each pack resizes the frame
			// to fit the new row.
			assertionPanel.addAssertion(true);
			pack();
		} else if (label.equals("Add If-Assertion")) {
			assertionPanel.addAssertion(false);
			pack();
		} else if (label.equals("Add Exception Assertion")) {
			exceptionPanel.addAssertion(true);
			pack();
		} else if (label.equals("Description")) {
			// The dialog gets the test as currently edited, unsaved changes included.
			new TestDescriptionDialog(buildTest(), this, false).show();
		} else if (label.equals("Save Test")) {
			saveTest();
		} else if (label.equals("Compile")) {
			WaitCursor.setWaitCursors();
			// Nothing keeps a reference to the compile task; it is only given the editor and the
			// class path.
			new CompileTask(this, ProviderContext.getClassPath());
		} else if (label.equals("Run")) {
			runTest("");
		} else if (label.equals("Run Selected")) {
			// Uses the same compiled-test check as Run before opening the data picker on the
			// current grid and settings.
			if (requireCompiled())
				new TestDataSelectionFrame(dataEditor.value(), dataEditor.getSettings(), this).show();
		} else if (label.equals("Load Results")) {
			loadResults();
		} else if (label.equals("Properties")) {
			showProperties();
		}
		// Every label, matched or not, reports the click as handled.
		return true;
	}
}
