/*
 * Drives the main window and the frames and dialogs reached from it by calling the same handler
 * methods that their menus and buttons call, then checks fields, saved files and open windows.
 * GuiTestKit sets up a Counter class once for the whole class and tears it down at the end. Every
 * window is disposed after each test. Several tests start from openWithSavedTest, which stores a
 * test named "first" for inc, so those tests depend on the Counter.spi it writes into
 * GuiTestKit.dir.
 */
package pritevel.javaspec.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

/**
 * The main window and the windows it and the test editor open, each through the call its menu
 * entry or button makes. Runs under xvfb-run.
 */
public class MainWindowTest {
	/**
	 * The class under test has a single static method, inc, which the tests select as the first
	 * entry of ProviderContext.getMethods().
	 */
	static final String SOURCE = "public class Counter {\n"
		+ "  public static int inc(int n) { return n + 1; }\n}\n";

	@BeforeClass
	public static void setUpClass() throws Exception {
		GuiTestKit.setUp("Counter", SOURCE);
	}

	@AfterClass
	public static void tearDownClass() {
		GuiTestKit.tearDown();
	}

	@After
	public void closeWindows() {
		// Disposing every window after each test keeps a window left over from one test from being
		// picked up by waitWindow in the next.
		GuiTestKit.disposeAll();
	}

	/** The main window on Counter.java with a test "first" saved for inc. */
	static MainWindow openWithSavedTest() throws Exception {
		// The .java path is passed in the argument array, just as it would be on the command line,
		// so the window opens with Counter loaded.
		MainWindow main = new MainWindow(new String[] { new File(GuiTestKit.dir, "Counter.java").getPath() });
		// The editor is not returned by this call, so waitWindow below looks it up once it is
		// showing.
		main.itemSelected(1, "Start Test Editor");
		TestEditor editor = (TestEditor) GuiTestKit.waitWindow(TestEditor.class);
		// The three steps run on the event dispatch thread in this order, because Save Test stores
		// the test under the method and name set just before it.
		GuiTestKit.onEdt(() -> {
			editor.selectMethod(ProviderContext.getMethods()[0]);
			editor.testNameField.setText("first");
			editor.itemSelected(8, "Save Test");
		});
		return main;
	}

	@Test
	public void spiAloneOpensItsClass() throws Exception {
		openWithSavedTest();
		// Closes the windows from the setup so that the MainWindow opened below is the only one.
		GuiTestKit.disposeAll();
		// The .spi is copied into a folder that has no Counter.java beside it, so the class name
		// and the single inc method checked below can only come from the .spi.
		File alone = new File(GuiTestKit.dir, "alone");
		alone.mkdir();
		File spi = new File(alone, "Counter.spi");
		Files.copy(new File(GuiTestKit.dir, "Counter.spi").toPath(), spi.toPath());
		MainWindow main = new MainWindow(new String[] { spi.getPath() });
		assertEquals("Counter", main.classNameField.getText());
		MethodDescriptor[] methods = ProviderContext.getMethods();
		assertEquals(1, methods.length);
		assertEquals("inc", methods[0].getMethodName());
	}

	@Test
	public void suiteManagerListsSavedTests() throws Exception {
		MainWindow main = openWithSavedTest();
		main.itemSelected(2, "Start Test Suite Manager");
		TestSuiteManager manager = (TestSuiteManager) GuiTestKit.waitWindow(TestSuiteManager.class);
		assertEquals(1, manager.items.length);
		// An item's name ends in " - " followed by the test name, so the test saved as "first"
		// appears as "... - first".
		assertTrue(manager.items[0].name(), manager.items[0].name().endsWith(" - first"));
		// The label comes from the manager's own constant, so a change to the menu text does not
		// break this call.
		manager.itemSelected(0, TestSuiteManager.UNSELECT_ALL_LABEL);
		assertFalse(manager.items[0].isSelected());
		// cancelling packaging, which shows no progress panel
		manager.thread = new Thread();
		// Nothing is asserted afterwards, so this part passes as long as action() returns without
		// throwing.
		manager.action();
	}

	@Test
	public void aboutOpensAndCloses() throws Exception {
		// An empty argument array opens the main window with no class loaded.
		MainWindow main = new MainWindow(new String[0]);
		main.itemSelected(6, "About");
		Frame about = null;
		// Polls every window for a showing Frame whose title starts with "About", for up to 100
		// tries of 100 ms (about ten seconds), because itemSelected does not hand the frame back.
		for (int i = 0; i < 100 && about == null; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j] instanceof Frame && windows[j].isShowing() && ((Frame) windows[j]).getTitle().startsWith("About"))
					about = (Frame) windows[j];
			Thread.sleep(100);
		}
		assertNotNull(about);
		assertTrue(GuiTestKit.text(about).indexOf("Copyright") >= 0);
		// isShowing is checked right after the press with no wait, so OK must hide the frame at
		// once.
		GuiTestKit.press(about, "OK");
		assertFalse(about.isShowing());
	}

	@Test
	public void resultsReportFiltersFailures() throws Exception {
		// Row 0 is the header, and rows 1 to 3 hold one passed, one failed and one skipped result.
		String[][] rows = { { "Test", "Result", "N1" }, { "1", "PASSED", "T" }, { "2", "FAILED", "F" },
			{ "3", "SKIPPED", "S" } };
		ResultsReportFrame report = new ResultsReportFrame(rows, null, null, new Panel());
		report.onMenuItemAction(report.showFailItem, "Show Fail Only");
		// The filtered table keeps the header, so one failure gives 2 rows with the failed test
		// "2" at index 1.
		assertEquals(2, report.resultTable.data.length);
		assertEquals("2", report.resultTable.data[1][0]);
		report.onMenuItemAction(report.showNonPassedItem, "Show Non-Passed Only");
		// Non-passed keeps both FAILED and SKIPPED, plus the header: 1 + 2 = 3 rows.
		assertEquals(3, report.resultTable.data.length);
	}

	@Test
	public void propertiesGoIntoTheTest() throws Exception {
		openWithSavedTest();
		TestEditor editor = (TestEditor) GuiTestKit.waitWindow(TestEditor.class);
		editor.itemSelected(13, "Properties");
		PropertiesWindow window = (PropertiesWindow) GuiTestKit.waitWindow(PropertiesWindow.class);
		// The default keywords of a new test are read through buildTest rather than from the
		// window's fields.
		assertEquals("compile execute positive", editor.buildTest().getProperties().getProperty("keywords"));

		// an entry saved in the window is there when it opens again
		GuiTestKit.press(window, "Add entry");
		GuiTestKit.onEdt(() -> {
			java.util.List<TextField> fields = GuiTestKit.textFields(window);
			// The last two text fields in the window are taken as the key and the value of the
			// entry that Add entry just created.
			fields.get(fields.size() - 2).setText("owner");
			fields.get(fields.size() - 1).setText("tester");
		});
		GuiTestKit.press(window, "Save changes");
		// The second Properties call shows the window again, and its text is read from the same
		// window object as before, with the key and the value on consecutive lines.
		editor.itemSelected(13, "Properties");
		GuiTestKit.waitWindow(PropertiesWindow.class);
		assertTrue(GuiTestKit.text(window), GuiTestKit.text(window).indexOf("owner\ntester\n") >= 0);
		// Save changes also reaches the editor's test, so the test that buildTest returns carries
		// owner=tester.
		assertEquals("tester", editor.buildTest().getProperties().getProperty("owner"));
	}

	@Test
	public void classNameEditorChecksAndStoresNames() throws Exception {
		openWithSavedTest();
		ClassTestData data = ClassTestData.open("", "Counter");
		ClassNameEditor names = new ClassNameEditor(data, null);
		// join gives null only for names that pass its checks; a double dot in the first name and
		// the word class as the second are both rejected.
		assertNotNull(names.join(new String[] { "a..b", "Gen" }));
		assertNotNull(names.join(new String[] { "a.b", "class" }));
		assertNull(names.join(new String[] { "a.b", "Gen" }));
		// After action stores the names, a new ClassTestData for Counter reports Gen, so the value
		// outlives the editor object.
		names.action(new String[] { "a.b", "Gen" });
		assertEquals("Gen", new ClassTestData("", "Counter").getGenClass());
	}

	@Test
	public void propertiesWindowMainPrintsSavedProperties() throws Exception {
		// System.out is swapped for an auto-flushing in-memory stream so that what main prints can
		// be read, and the finally block puts the original back even if the wait fails.
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true));
		try {
			// main runs through async so this thread can go on to press the window's button;
			// checked throwables are wrapped because run() cannot throw them.
			GuiTestKit.async(new Runnable() {
				public void run() {
					try {
						PropertiesWindow.main(new String[0]);
					} catch (Throwable t) {
						throw new RuntimeException(t);
					}
				}
			});
			GuiTestKit.press(GuiTestKit.waitWindow(PropertiesWindow.class), "Save changes");
			// Waits up to about ten seconds for main to print anything after Save changes.
			for (int i = 0; i < 100 && printed.size() == 0; i++)
				Thread.sleep(100);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().indexOf("java.version=") >= 0);
	}

	@Test
	public void conditionListPanelMainOpensAFrame() throws Exception {
		ConditionListPanel.main(new String[0]);
		Frame frame = (Frame) GuiTestKit.waitWindow(Frame.class);
		// waitWindow is asked for any Frame, so this test relies on closeWindows having disposed
		// the earlier windows.
		assertEquals("NormalPanel test", frame.getTitle());
	}

	@Test
	public void directoryChooserTakesOnlyDirectories() throws Exception {
		MainWindow main = new MainWindow(new String[0]);
		DirectoryChooser chooser = new DirectoryChooser(main);
		// map gives a non-null result for a plain file such as Counter.java and null for the
		// directory.
		assertNotNull(chooser.map(new File(GuiTestKit.dir, "Counter.java").getPath()));
		assertNull(chooser.map(GuiTestKit.dir.getPath()));
		chooser.action(GuiTestKit.dir.getPath());
		// The chosen directory lands in the main window's directory field with a trailing
		// separator added.
		assertEquals(GuiTestKit.dir.getPath() + File.separator, main.directoryField.getText());
	}

	@Test
	public void dataOptionsOpenOnce() throws Exception {
		// Calling showDialog a second time while the first dialog is open returns the very same
		// frame, so only one such dialog exists at a time.
		Frame options = DataOptionsDialog.showDialog();
		assertTrue(options == DataOptionsDialog.showDialog());
		GuiTestKit.press(options, "Cancel");
		assertFalse(options.isShowing());
	}
}
