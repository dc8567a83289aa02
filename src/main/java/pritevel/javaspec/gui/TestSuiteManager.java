/*
 * Window that lists each method of the class under test with one checkbox row per saved test, and
 * lets the user select tests to package into a compiled suite or to write as an HTML spec. The
 * constructor creates the fixed parts (top panel, class label, status field, menus), then
 * `buildUi` fills the scrolling test area from the `ProviderContext` methods and the
 * `ClassTestData` loader; `reload` reruns that step for another class. Toolbar labels and menu
 * items both route into the same handlers. Packaging runs on a worker thread: `startPackaging`
 * sets `running` and starts a thread whose `run` calls `packageTests`, and `action` stops that
 * thread.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.io.IOException;
import java.util.Vector;

import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.assertion.statement.HtmlSpecWriter;
import pritevel.javaspec.assertion.statement.OutputPath;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.batch.TestDocument;
import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.utils.fileio.BytePrintWriter;
import pritevel.javaspec.utils.gui.ButtonPanel;
import pritevel.javaspec.utils.gui.ScrollBox;
import pritevel.javaspec.utils.gui.SelectionListener;
import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.MenuItemActionListener;
import pritevel.javaspec.utils.gui.event.TooltipManager;
import pritevel.javaspec.utils.gui.widgets.ButtonBar;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.StringValue;

public class TestSuiteManager extends ButtonPanel implements Runnable,
        NoArgAction, StatusListener, SelectionListener, MenuItemActionListener {

    static final String SELECT_ALL_LABEL = "Select All";

    static final String UNSELECT_ALL_LABEL = "Unselect All";

    static final String GENERATE_HTML_LABEL = "Generate HTML";

    static final String PACKAGE_LABEL = "Package";

    /**
     * The hints are listed in the same order as these labels, one per button; `itemSelected`
     * compares against the label constants, so the text shown and the dispatch stay in step.
     */
    static final String[] labels = { SELECT_ALL_LABEL, UNSELECT_ALL_LABEL,
            GENERATE_HTML_LABEL, PACKAGE_LABEL };

    static final String[] hints = {
            "Click here to select all tests of this class.  "
                    + "Selected tests can later be placed in a test suite.",
            "Click here to unselect all tests of the class.",
            "Click here to generate html for the test suite.",
            "Click here to package tests into a test suite."
                    + "  The test suite is run as a single program." };

    ClassTestData loader;

    Container testPanel;

    Panel topPanel;

    Label classLabel;

    String className;

    MethodDescriptor[] methods;

    StringValue savedImports;

    CheckItemPanel[] items;

    TextField statusField;

    Thread thread;

    ProgressPanel progress;

    boolean running;

    Dialog dialog;

    /**
     * Created at field initialisation rather than in `addMenu`; `packageTests` only polls its
     * state and passes the inverse as the compile flag.
     */
    CheckboxMenuItem doNotCompileItem = new CheckboxMenuItem("Do Not Compile");

    MenuItem selectAllItem;

    MenuItem unselectAllItem;

    MenuItem exitItem;

    MenuItem packageItem;

    MenuItem generateHtmlItem;

    MenuItem setPackageItem;

    MenuItem javaTestModeItem;

    MenuItem standaloneItem;

    /**
     * Joins with a dot only for a non-empty package: ("a.b", "C") gives "a.b.C", ("", "C") gives
     * "C"; a null package name throws `NullPointerException` from `equals`.
     */
    public static String qualifiedName(String packageName, String className) {
        packageName = (packageName.equals("") ? packageName : packageName
                + ".");
        return packageName + className;
    }

    /**
     * Inverse of `qualifiedName`, splitting at the last dot: "a.b.C" gives {"a.b", "C"}, while a
     * name without a dot gives {"", name}.
     */
    public static String[] splitName(String qualifiedName) {
        String packageName = "";
        String className = qualifiedName;
        int i = className.lastIndexOf('.');
        if (i != -1) {
            packageName = className.substring(0, i);
            className = className.substring(i + 1);
        }
        return new String[] { packageName, className };
    }

    /**
     * Clears the frame and the old test area, reloads methods, imports and test data, then lets
     * `buildUi` create a fresh `ScrollBox` and re-add the reused top panel and status field before
     * showing the window.
     */
    public void reload(String packageName, String className) throws Exception {
        removeAll();
        testPanel.removeAll();
        methods = ProviderContext.getMethods();
        savedImports = ProviderContext.getSavedImports();
        loader = ClassTestData.open(packageName, className);
        this.className = qualifiedName(packageName, className);
        buildUi(packageName, className);
        pack();
        show();
    }

    void setAllSelected(boolean selected) {
        for (int i = 0; i < items.length; ++i) {
            items[i].select(selected);
        }
    }

    protected void popup(String title, String message) {
        MessageDialogs.error(GuiDefaults.dialogs, this, title, message)
                .show();
    }

    protected void showMessage(String title, String message) {
        MessageDialogs.showMessage(GuiDefaults.dialogs, this, title, message).show();
    }

    /**
     * With `singleItem` true the loop stops at the first selected test, so the count never exceeds
     * one and only "nothing selected" can fail. With false every selection is counted, and
     * anything but exactly one fails, e.g. three selected gives "Only Select One".
     */
    boolean requireSelection(boolean singleItem) {
        int itemSelected = 0;
        for (int i = 0; i < items.length; ++i) {
            if (items[i].isSelected()) {
                ++itemSelected;
                if (singleItem)
                    break;
            }
        }
        if (itemSelected == 0) {
            popup("Nothing Selected",
                    "Please select at least one test first!");
            return false;
        } else if (itemSelected != 1) {
            popup("Only Select One", "Please select only one test!");
            return false;
        }
        return true;
    }

    void startPackaging() {
        // Called with true, so any non-empty selection is accepted for packaging.
        if (requireSelection(true)) {
            // Must be set before the thread starts, because `run` does nothing unless it is true.
            running = true;
            WaitCursor.setWaitCursors();
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Writes every row's selection state back to its spec and to `ClassTestData`, including
     * unselected rows, so the saved data records deselections too. It saves only when the data
     * reports a change, and an I/O failure there aborts before any suite is generated.
     */
    void packageTests() {
        Vector v = new Vector();
        Vector names = new Vector();
        try {
            for (int i = 0; i < items.length; ++i) {
                TestSpec spec = items[i].value();
                if (spec != null) {
                    boolean selected = items[i].isSelected();
                    spec.setSelected(selected);
                    if (selected) {
                        v.addElement(spec);
                        names.addElement(items[i].name());
                    }
                    ClassTestData.updateSelection(spec);
                }
            }
            if (ClassTestData.isModified()) {
                ClassTestData.saveCurrent();
            }
        } catch (IOException ioe) {
            ErrorHandler.handle(ioe, this);
            return;
        }
        // `selected` and `methodNames` are parallel: index i of each comes from the same checked
        // row.
        TestSpec[] selected = new TestSpec[v.size()];
        String[] methodNames = new String[names.size()];
        v.copyInto(selected);
        names.copyInto(methodNames);
        try {
            // The suite is named from the package and class currently held by `ProviderContext`,
            // and compilation is requested unless "Do Not Compile" is checked.
            TestDocument doc = new TestDocument(loader, !doNotCompileItem
                    .getState(), selected, methodNames, qualifiedName(ProviderContext.getPackage(), ProviderContext.getClassName()));
            String errors = doc.generate();
            // An empty error string means generation succeeded; any other text is shown as compile
            // errors.
            if (!errors.equals("")) {
                showMessage("Compile Errors", errors);
            } else {
                popup("Compile Succeeded", "No errors for file "
                        + doc.getOutput());
            }
        } catch (Error err) {
            popup("Error Occurred", "Exception occurred:\n"
                    + err.getMessage());
        } catch (Exception ex) {
            popup("Error Occurred", "Exception occurred:\n" + ex);
        }
    }

    void setJavaTestMode(boolean javaTestMode) {
        // A static flag, so the mode applies to all later packaging, not only to this window.
        ToolPaths.debugMode = javaTestMode;
        popup("Mode Changed", "Packaging will now occur in "
                + (javaTestMode ? "JavaTests compatibility" : "stand-alone")
                + " mode");
    }

    /**
     * Cancels packaging by stopping the worker thread, then closes the progress panel if one is
     * shown.
     */
    public void action() {
        thread.stop();
        WaitCursor.clear();
        if (progress != null)
            progress.done();
    }

    public void hide() {
        // Popups are disposed first so none outlive the hidden window.
        disposePopups();
        super.hide();
    }

    public void run() {
        if (running) {
            packageTests();
            WaitCursor.clear();
        }
    }

    void showDetails() {
        // An open dialog is brought forward rather than duplicated; otherwise a new editor is
        // created for the current loader.
        if (dialog != null && dialog.isShowing()) {
            dialog.toFront();
        } else {
            dialog = ClassNameEditor.createDialog(this, loader);
            dialog.show();
        }
    }

    void generateHtml() {
        // The file name comes from the loader's generated class name, e.g. "FooTest" gives
        // "FooTest_doc.html", placed under the directory that `OutputPath` renders as a string.
        String docName = loader.getGenClass() + "_doc.html";
        BytePrintWriter writer = null;
        try {
            writer = new BytePrintWriter(new OutputPath()
                    + docName);
            HtmlSpecWriter hsw = new HtmlSpecWriter(className, loader, methods,
                    writer);
            hsw.print();
            // Closed before the success popup so the file is complete once the user is told it
            // exists.
            writer.close();
            popup("Generation Completed", docName + " has been generated");
        } catch (Exception ex) {
            // Failures while closing are swallowed so the popup reports the original error.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception closeEx) {
                }
            }
            popup("Write Failed", String.valueOf(ex));
        }
    }

    /**
     * The row is ignored and true is returned for every label; unknown labels do nothing.
     */
    public boolean itemSelected(int row, String label) {
        if (label.equals(SELECT_ALL_LABEL)) {
            setAllSelected(true);
        } else if (label.equals(UNSELECT_ALL_LABEL)) {
            setAllSelected(false);
        } else if (label.equals(GENERATE_HTML_LABEL)) {
            generateHtml();
        } else if (label.equals(PACKAGE_LABEL)) {
            startPackaging();
        }
        return true;
    }

    public void onMenuItemAction(MenuItem source, String command) {
        // Items are matched by identity with the fields set in `addMenu`, not by command text.
        if (source == selectAllItem) {
            setAllSelected(true);
        } else if (source == unselectAllItem) {
            setAllSelected(false);
        } else if (source == exitItem) {
            close();
        } else if (source == packageItem) {
            startPackaging();
        } else if (source == generateHtmlItem) {
            generateHtml();
        } else if (source == setPackageItem) {
            showDetails();
        } else if (source == javaTestModeItem) {
            setJavaTestMode(true);
        } else if (source == standaloneItem) {
            setJavaTestMode(false);
        }
    }

    public void showStatus(String message) {
        statusField.setText(message);
    }

    /**
     * Stores each created item in its field so `onMenuItemAction` can recognise it; the "Do Not
     * Compile" checkbox is added without the dispatcher because only its state is read.
     */
    void addMenu() {
        MenuBar bar = GuiDefaults.dialogs.menubar();
        Menu menu = GuiDefaults.dialogs.menu("File");
        ActionEventDispatcher ad = new ActionEventDispatcher(this);
        menu.add(selectAllItem = GuiDefaults.dialogs.menuItem("Select All Tests", ad));
        menu.add(unselectAllItem = GuiDefaults.dialogs.menuItem("Unselect All Tests", ad));
        menu.add(exitItem = GuiDefaults.dialogs.menuItem("Exit Test Suite Manager", ad));
        bar.add(menu);
        menu = GuiDefaults.dialogs.menu("Package");
        menu
                .add(packageItem = GuiDefaults.dialogs.menuItem("Package Into Test Suite",
                        ad));
        menu.add(generateHtmlItem = GuiDefaults.dialogs.menuItem("Generate HTML", ad));
        menu.add(setPackageItem = GuiDefaults.dialogs.menuItem("Set Package & Class Name",
                ad));
        menu.add(javaTestModeItem = GuiDefaults.dialogs.menuItem("JavaTest Mode", ad));
        menu.add(standaloneItem = GuiDefaults.dialogs.menuItem("Stand-alone Mode", ad));
        menu.add(doNotCompileItem);
        bar.add(menu);
        setMenuBar(bar);
    }

    void buildUi(String packageName, String className) throws Exception {
        setTitle(ProductInfo.productName + " Test Suite Manager: "
                + this.className);
        TooltipManager hp = GuiDefaults.handler(this);
        // `classLabel`, `topPanel` and `statusField` must already exist, which is why the
        // constructor creates them before calling this method.
        classLabel.setText("Tests of Class " + this.className);
        // one row per method plus one per test
        int count = methods.length;
        for (int i = 0; i < methods.length; ++i) {
            count += loader.getValues(methods[i]).length;
        }
        // If every method has zero tests the count equals the method count; the exception then
        // stops construction or `reload`.
        if (count == methods.length) {
            throw new Exception("There are no tests for class "
                    + this.className + "!");
        }
        // The separators added below are not included in this row count: 3 methods with 2, 0 and 1
        // tests give 6 rows.
        testPanel = new ScrollBox(count, 5);
        Panel subpanel;
        String[] tests;
        Vector tempList = new Vector();
        // Each method header is followed by its test rows and a separator, and `items` collects
        // the rows in display order.
        for (int i = 0; i < methods.length; ++i) {
            subpanel = GuiDefaults.dialogs
                    .hintPanel(hp,
                            "This area displays the signature of a method.",
                            GuiDefaults.dialogs.label(
                                    methods[i].getDeclaration()));

            testPanel.add(subpanel);
            tests = loader.getValues(methods[i]);
            for (int j = 0; j < tests.length; ++j) {
                CheckItemPanel item = new CheckItemPanel(methods[i], tests[j]);
                tempList.addElement(item);
                subpanel = GuiDefaults.dialogs.hintPanel(hp,
                        "This area displays the name of a test.", item);
                testPanel.add(subpanel);
            }
            testPanel.add(new Separator());
        }
        items = new CheckItemPanel[tempList.size()];
        tempList.copyInto(items);
        // The layout is set again because `reload` cleared the frame; the three areas are re-added
        // each time.
        setLayout(new BorderLayout());
        add("North", topPanel);
        add("Center", testPanel);
        add("South",
                GuiDefaults.dialogs.hintPanel(
                        hp,
                        "This area is used for reporting current status and "
                                + "displaying help messages.",
                        statusField));
    }

    /**
     * Loads the same data as `reload` and builds the fixed parts that `buildUi` relies on, then
     * adds menus and packs, but does not show the window.
     */
    public TestSuiteManager(String packageName, String className)
            throws Exception {
        super(GuiDefaults.dialogs, null);
        GuiDefaults.add(this);
        // The style is registered before `reset`, so the reset applies the plain style to this
        // window.
        GuiDefaults.styles.register(this, GuiDefaults.PLAIN);
        GuiDefaults.styles.reset(this);
        methods = ProviderContext.getMethods();
        savedImports = ProviderContext.getSavedImports();
        loader = ClassTestData.open(packageName, className);
        this.className = qualifiedName(packageName, className);
        setLayout(new BorderLayout());
        topPanel = GuiDefaults.dialogs.panel(2, 1);
        TooltipManager hp = GuiDefaults.handler(this);
        Panel subpanel = ButtonBar.buildButtonPanel(GuiDefaults.dialogs, labels, this, hp,
                hints);
        topPanel.add(subpanel);
        classLabel = ControlFactory.createLabel("Tests of Class " + this.className);
        subpanel = GuiDefaults.dialogs.hintPanel(hp,
                "This area displays the name of the class under test.",
                classLabel);
        topPanel.add(subpanel);
        statusField = GuiDefaults.dialogs.textField("", 70, false);
        buildUi(packageName, className);
        addMenu();
        pack();
    }

}
