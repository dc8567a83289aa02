/*
 * Main window of the test tool: it loads a class under test from a .java, .class or .spi file,
 * records its package and class name, publishes its testable methods to ProviderContext, and then
 * opens the test editor, suite manager or results view. If a tool is requested before any class is
 * loaded, the request is kept in pendingAction and started again by startAction once a load
 * succeeds. Tool actions run on a background thread through run(), chosen by currentAction. The
 * no-argument action() callback reads openPending and exitConfirmed to decide whether it reopens
 * the file dialog or moves the exit sequence in close() on by one step.
 */
package pritevel.javaspec.gui;

import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.batch.SpiDescriptor;
import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.utils.gen.random.TestGenerator;
import pritevel.javaspec.utils.gui.event.TooltipManager;
import pritevel.javaspec.utils.gui.ClosableFrame;
import pritevel.javaspec.utils.gui.SelectionListener;
import pritevel.javaspec.utils.gui.widgets.ButtonPanel;
import pritevel.javaspec.utils.gui.widgets.ListChoiceDialog;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.gui.widgets.ConfirmDialogs;
import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.callbacks.StringAction;
import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.strings.StringHolder;
import pritevel.javaspec.utils.tools.classfile.ClassParser;
import pritevel.javaspec.utils.file.FilePath;
import pritevel.javaspec.utils.tools.javap.JavapReader;
import pritevel.javaspec.utils.utils.DebugLog;

public class MainWindow extends ClosableFrame 
	implements 	Runnable, NoArgAction, StringAction, 
				StatusListener, SelectionListener {
    /**
     * Assigned only at the end of the constructor, so it is still null while a file named on the
     * command line is being loaded.
     */
    public static MainWindow instance = null;
    /**
     * Both fonts are set after pack(); boldFont copies the name and size of the frame's font.
     */
    public static Font defaultFont;
    public static Font boldFont;
    TextField directoryField;
    TextField classNameField;
    String className = "";
    String packageName = "";
    TestEditor testEditor;
    TestSuiteManager suiteManager;
    TestSuiteManager testSuiteWindow;
    TextField statusField;
    /**
     * False makes close() ask for confirmation first; once true, close() continues with shutting
     * down the other windows and exiting.
     */
    boolean exitConfirmed = false;
    /**
     * Set by open() and cleared by close(), so a later call to action() either opens the file
     * dialog or continues the exit.
     */
    boolean openPending = true;
    /**
     * itemSelected matches these labels by exact string, so a label changed here must also be
     * changed there; menuTooltips is matched to these labels by position.
     */
    private static String[] menuItems = {	"Open Class To Test", 
											"Start Test Editor", 
											"Start Test Suite Manager",
											"Analyze Test Results", 
											"Administer Test Data Repository", 
											"Options",
											"About", 
											"Exit"};
    private static String[] menuTooltips = { 	"Click here to select class to test.",
    											"Click here to create and edit test data.",
												"Click here to package tests into test suites and run test suites.",
												"Click here to see the most recent test result.",
												"Click here to perform operations on test data repositories.",
												"Edit Options.",
												"Display copyright info.",
												"Click here to exit."};
    // action to start once a class has been loaded
    int pendingAction;
    // action performed by the background thread in run()
    int currentAction;
    /**
     * The action codes are non-zero because pendingAction uses 0 to mean nothing is waiting.
     */
    static final int ACTION_EDITOR = 1;
    static final int ACTION_SUITE_MANAGER = 2;
    static final int ACTION_RESULTS = 3;

    /**
     * Started on its own thread by close(); if the repository window refuses to close, nothing
     * else happens, otherwise close() runs again with the window gone and moves on to the editor
     * or to exiting.
     */
    class CloseWindowTask implements Runnable {
		public void run() {
		    if (dataRepositoryWindow.canClose()) {
				dataRepositoryWindow.close();
				dataRepositoryWindow = null;
				close();
		    }
		}
    }
    /**
     * fileToLoad must not be null because its length is read; only its first element is loaded,
     * and that happens after the whole layout is built.
     */
    public MainWindow(String fileToLoad[]) {
    	directoryField = GuiDefaults.dialogs.createTextField(ToolPaths.currentDir, 45, null);
    	classNameField = GuiDefaults.dialogs.createTextField("", 45, null);
    	
    	GuiDefaults.add(this);
		GuiDefaults.styles.register(this, GuiDefaults.PLAIN);
		GuiDefaults.styles.reset(this);
		Font titleFont = new Font("Dialog", Font.BOLD, 16);
		Font headerFont = new Font("Dialog", Font.BOLD, 24);
		Container topPanel, labelPanel;
		Label label;
		TooltipManager tooltipHandler;

		topPanel = GuiDefaults.dialogs.panel();
		GuiDefaults.styles.register(topPanel, GuiDefaults.BOLD);
		label = GuiDefaults.dialogs.label(ProductInfo.productName, Label.CENTER);
		GuiDefaults.styles.register(label, GuiDefaults.HEADER);
		topPanel.add("North", label);
		
		tooltipHandler = GuiDefaults.handler(this);
		labelPanel = GuiDefaults.dialogs.panel(4, 1);
		label = GuiDefaults.dialogs.label("Directory:");
		GuiDefaults.styles.register(label, GuiDefaults.BOLD);
		labelPanel.add(label);
		labelPanel.add(GuiDefaults.dialogs.withTooltip(tooltipHandler,"This area displays the current working directory.",directoryField));
		label = GuiDefaults.dialogs.label("Class Name:");
		GuiDefaults.styles.register(label, GuiDefaults.BOLD);
		labelPanel.add(label);
		labelPanel.add(GuiDefaults.dialogs.withTooltip(tooltipHandler,"This area displays the name of the class under test.",classNameField));
		topPanel.add("Center", labelPanel);
		GuiDefaults.styles.register(labelPanel, GuiDefaults.TITLE);
	
		GuiDefaults.reset(topPanel);
		
	
		directoryField.setEditable(false);
		classNameField.setEditable(false);
	

		add("North", topPanel);

		Panel buttons = ButtonPanel.buildButtonPanel(GuiDefaults.dialogs, 
													MainWindow.menuItems, 
													this,
													tooltipHandler,
													menuTooltips);
		GuiDefaults.registerComponent(buttons, GuiDefaults.SUBHEADER);
		GuiDefaults.reset(buttons);
		add("Center", buttons);
	
		statusField = 
			GuiDefaults.dialogs.createTextField("", 61, null);
		statusField.setEditable(false);
		add("South", GuiDefaults.dialogs.withTooltip(
			tooltipHandler,
			"This area is used for reporting current status and displaying help messages.",
			statusField));
		pack();
		defaultFont = getFont();
		boldFont = new Font(
			defaultFont.getName(),
			Font.BOLD,
			defaultFont.getSize());

		// Loading can open error or choice dialogs before the constructor returns.
		if (fileToLoad.length > 0)
		    loadFilePath(fileToLoad[0]);
		instance = this;
    }

	/**
	 * With an editor open, the editor confirms first and gets this window as callback, so the file
	 * dialog opens later from action() while openPending is true.
	 */
	public void open() {
    	openPending = true;
    	if (testEditor != null)
			testEditor.confirmAction(this);
    	else
    		openFileDialog();
	}
	
	protected void openFileDialog(){
	    FileDialog chooser = new FileDialog(this, "Select a Java File");
	    chooser.setFilenameFilter(new JavaFileFilter());
	    chooser.setDirectory(currentDirectory);
	    chooser.show();
	
	    // A cancelled dialog leaves the directory null and nothing is loaded; a directory with a
	    // null file only updates currentDirectory in load().
	    if (chooser.getDirectory() != null)
			load(chooser.getDirectory(), chooser.getFile());
	}
	

    /**
     * forFile fills dataKey. The current class's test data is passed on only when its key
     * matches. With no loaded class, a mismatch or an IOException, the results are shown without
     * data.
     */
    void analyzeResultsFile() {
		FileDialog chooser = new FileDialog(this, "Select a Results File");
		chooser.show();
		String directory = chooser.getDirectory();
		String fileName = chooser.getFile();
		if (directory != null && fileName != null) {
		    java.io.File resultFile =
				new java.io.File(directory, fileName);
		    // Starts as null, so the check below skips matching when the results file carries no
		    // key.
		    StringHolder dataKey = new StringHolder(null);
		    TestResult[] results = TestResult.forFile(resultFile, dataKey);
		    // An empty array is treated as an unreadable results file.
		    if (results.length > 0) {
				ClassTestData data = null;
				if (dataKey.value != null
					&& !className.equals("")) {
					try {
					    data =
							ClassTestData.open(
								this.packageName,
								this.className);
					    if (!dataKey.value.equals(data.getDataKey()))
							data = null;
					} catch (java.io.IOException e) {
					}
				}
				new TestSuiteFrame(	results, 
									"Results from " + resultFile,
									null, 
									data);
		    } else
				MessageDialogs.error(
					GuiDefaults.dialogs,
					this,
					"Bad File",
					resultFile + " is not a valid results file!")
					.show();
		}
	}
    /**
     * Runs on the background thread started by startAction and uses whichever package and class
     * were loaded last.
     */
    void runTests() {
		TestResult results[] =
		    TestResult.forMethods(this.packageName, this.className);
		String name = TestSuiteManager.qualifiedName(packageName, className);
		if (results.length > 0) {
		    new TestSuiteFrame(	results, 
		    					name + " testing results", null);
		} else {
		    MessageDialogs.error(
				GuiDefaults.dialogs,
				this,
				"No Tests",
				"There are no tests for " + name + "!")
				.show();
		}
    }
    /**
     * WaitCursor.clear() comes after the switch, so the cursors set in startAction are reset even
     * when the code matches no case.
     */
    public void run() {
		switch (currentAction) {
		    case ACTION_EDITOR :
				startTestEditor();
				break;
		    case ACTION_SUITE_MANAGER :
				startSuiteManager();
				break;
		    case ACTION_RESULTS :
				runTests();
				break;
		}
		WaitCursor.clear();
    }
    /**
     * The editor is created once; an existing editor is asked to confirm before it is switched to
     * the current class through MethodAction.
     */
    void startTestEditor() {
		if (testEditor == null) {
		    testEditor = new TestEditor(this.className);
		} else {
		    testEditor.confirmAction(
				new MethodAction(testEditor, this.className));
		}
		testEditor.show();
    }
    /**
     * The manager is created once and reloaded for later classes; an exception with no message is
     * reported through its toString().
     */
    void startSuiteManager() {
		try {
		    if (suiteManager == null) {
				suiteManager =	new TestSuiteManager(
									this.packageName, 
									this.className);
		    } else {
		    	suiteManager.reload(this.packageName, this.className);
		    	}
			suiteManager.show();
		} catch (Exception e) {
		    String message = e.getMessage();
		    if (message == null)
				message = e.toString();
		    MessageDialogs.error(
				GuiDefaults.dialogs,
				this,
				"Exception occurred",
				message)
				.show();
		}
    }
    /**
     * Example: Start Test Editor with no class loaded stores 1 in pendingAction and calls open();
     * after Foo loads, updateClassInfo calls startAction(1), which now finds a class name and
     * starts the editor thread.
     */
    void startAction(int action) {
		if (this.className.equals("")) {
		    this.pendingAction = action;
		    this.open();
		    return;
		}
		currentAction = action;
		switch (currentAction) {
		    case ACTION_EDITOR :
				showStatus("Starting test editor...");
				break;
		    case ACTION_SUITE_MANAGER :
				showStatus("Starting test suite manager...");
				break;
		    case ACTION_RESULTS :
				showStatus("Starting \"Test Result\" window...");
				break;
		}
		// Wait cursors are set before the thread starts, because run() clears them when it
		// finishes.
		WaitCursor.setWaitCursors();
	
		new Thread(this).start();
	}

    /**
     * Depends on javaReader having been set by loadJavaFile; it is called directly there and also
     * receives the class chosen in the list dialog, which gets this window as its StringAction.
     */
    public void action(String className) {
		ClassModel model;
		try {
		    model = javaReader.parseClassInfo(className);
		} catch (java.io.IOException e) {
		    MessageDialogs.error(
				GuiDefaults.dialogs,
				this,
				e + " encountered for JavaReader.fullJavap(" + className + ")")
				.show();
		    // A failed parse drops the waiting action, so no tool opens for a class that never
		    // loaded.
		    pendingAction = 0;
		    return;
		}
		updateClassInfo(model, javaReader.getHeader().imports());
	}

    /**
     * className and packageName change only after both method checks pass, so a rejected class
     * leaves the previously loaded class in effect.
     */
    private void updateClassInfo(ClassModel classInfo, StringValue imports) {
		String fullName =
	    	NameUtils.join(classInfo.getPackageName(), classInfo.className());
		MethodDescriptor methods[] = classInfo.getSortedMethods();
		if (methods.length < 1) {
			MessageDialogs.error(	GuiDefaults.dialogs, 
									this,
									"There seem to be no methods defined in class " + fullName)
				.show();
		    pendingAction = 0;
		    return;
		}
		methods =
		    filterTestableMethods(methods, classInfo.isAbstract());
		if (methods.length < 1) {
		    MessageDialogs.error(
				GuiDefaults.dialogs,
				this,
				"There seem to be no testable methods defined in class "
				+ fullName)
				.show();
		    pendingAction = 0;
		    return;
		}
		className = classInfo.className();
		packageName = classInfo.getPackageName();
		ProviderContext.update(	packageName, 
								className,
								methods,
								imports);
		classNameField.setText(fullName);
		if (pendingAction != 0)
		    startAction(pendingAction);
    }
    /**
     * Keeps the original order. Example: an abstract class with a testable constructor, a testable
     * method m and a non-testable method n gives just [m]; for a concrete class the constructor
     * would stay.
     */
    static MethodDescriptor[] filterTestableMethods(
		MethodDescriptor[] all,
		boolean isAbstract) {
		java.util.Vector testables = new java.util.Vector();
		for (int index = 0; index < all.length; index++) {
		    if (all[index].isTestable())
				if (isAbstract == false || !all[index].isConstructor())
				    testables.addElement(all[index]);
		}
		MethodDescriptor filtered[] = new MethodDescriptor[testables.size()];
		testables.copyInto(filtered);
		return filtered;
    }
	protected String currentDirectory = ToolPaths.currentDir;
	protected RepositoryAdmin dataRepositoryWindow;

	/**
	 * Example: "/tmp" becomes "/tmp/" on a system whose separator is "/"; the result also replaces
	 * the shared ToolPaths.currentDir.
	 */
	void setDirectory(String dirName) {
	    if (!dirName.endsWith(java.io.File.separator))
		dirName += java.io.File.separator;
	    directoryField.setText(dirName);
	    ToolPaths.currentDir = dirName;    
	}

	/**
	 * Replaced on each loadJavaFile call and read later by action(String) when the parse happens.
	 */
	protected JavapReader javaReader;

	/**
	 * With one class it is used directly; with several, the given className is used, or the user
	 * picks from a list when it is null.
	 */
	void loadJavaFile(String path, String className) {
	    try {
		this.javaReader = new JavapReader(new FilePath(path));
		String classNames[] = javaReader.getClassNames();
		if (classNames.length == 1) {
		    action(classNames[0]);
		} else if (classNames.length == 0) {
		    MessageDialogs.error(
			GuiDefaults.dialogs,
			this,
			"Unusable Java File",
			"Apparently there are no classes or interfaces in the file or the file is illegal.")
			.show();
		    pendingAction = 0;
		} else if (className != null)
		    action(className);
		else
		    ListChoiceDialog.createStringDialog(
			GuiDefaults.dialogs,
			this,
			"Select Class To Test",
			true,
			classNames,
			this)
			.show();
	    } catch (java.io.IOException e) {
			DebugLog.println("load: " + e);
			MessageDialogs.error(
				GuiDefaults.dialogs,
				this,
				"Unusable Java File",
				e + " occurred")
				.show();
	    }
	}

    /**
     * Dispatches on the file name: Java sources go to loadJavaFile, and .class and .spi files are
     * handled below; anything else gets an error dialog.
     */
    void load(String path, String fileName) {
		if (fileName == null) {
		    currentDirectory = path;
		    return;
		}
		if (new JavaFileFilter().accept(new java.io.File(path), fileName)) {
		    currentDirectory = path;
		    loadJavaFile(path + fileName, null);
		} else if (fileName != null && fileName.endsWith(".class")) {
		    currentDirectory = path;
		    String classPath = path + fileName;
		    // Example: "Foo.class" has length 9, and cutting 6 characters leaves "Foo".
		    String className =
				fileName.substring(0, fileName.length() - 6);
		    try {
				ClassParser parser = new ClassParser(classPath);
				String sourceName = parser.getSource();
				// The source file named inside the class file is preferred only if it exists in
				// the same directory; without it the model is built from the class file with empty
				// imports.
				if (sourceName != null
				    && new java.io
				        .File(path + sourceName)
				        .exists()) {
				    loadJavaFile(path + sourceName, className);
				    return;
				} else {
				    updateClassInfo(parser.toClassModel(), new StringValue(""));
				}
		    } catch (Exception e) {
				DebugLog.println("load: " + e);
				MessageDialogs.error(
					GuiDefaults.dialogs,
					this,
					"Unusable File",
					e + " occurred")
					.show();
		    }
		} else if (fileName != null && fileName.endsWith(".spi")) {
		    currentDirectory = path;
		    String specPath = path + fileName;
		    // Example: "Foo.spi" minus 4 characters gives "Foo"; a sibling Foo.class is tried
		    // first, then Foo.java, and only then the descriptor.
		    String className =
				fileName.substring(0, fileName.length() - 4);
		    if (new java.io
		        .File(path + className + ".class")
		        .exists()) {
				this.load(path, className + ".class");
				return;
		    } else if (
				new java.io.File(path + className + ".java").exists()) {
				this.loadJavaFile(path + className + ".java", className);
				return;
		    }
		    try {
				SpiDescriptor descriptor = new SpiDescriptor(specPath);
				this.className = descriptor.getClassName();
				this.packageName = descriptor.getPackage();
				ProviderContext.update(
				    packageName,
				    this.className,
				    descriptor.methods,
				    new StringValue(""));
				classNameField.setText(
				    TestSuiteManager.qualifiedName(packageName, this.className));
				if (this.pendingAction != 0)
				    startAction(pendingAction);
			} catch(java.io.IOException e) {
				DebugLog.println("load: " + e);
				MessageDialogs.error(
					GuiDefaults.dialogs,
					this,
					"Unusable File",
					e + " occurred")
					.show();
		    }
		} else {
		    MessageDialogs.error(
			GuiDefaults.dialogs,
			this,
			"Unusable file",
			"Please select a file with either .java or .spi extension.")
			.show();
		}
		// Reached by every branch without an early return, so a waiting action runs at most once
		// even after a failed load.
		pendingAction = 0;
	    }

    /**
     * After close() has shown its confirmation, the first call sets exitConfirmed and closes
     * again; a later call, coming from the editor's confirmation, drops the editor, cleans up
     * generated tests and closes again.
     */
    public void action() {
		if (openPending)
		    openFileDialog();
		else if (!exitConfirmed) {
		    exitConfirmed = true;
		    close();
		} else {
		    testEditor = null;
		    TestGenerator.cleanup();
		    close();
		}
    }

    /**
     * Exit runs as a chain: confirmation first, then the repository window on a separate thread,
     * then the editor's confirmation, and finally cleanup and System.exit; each step re-enters
     * close() through a callback.
     */
    public void close() {
		openPending = false;
		if (!exitConfirmed) {
		    ConfirmDialogs.showConfirm(
				GuiDefaults.dialogs,
				this,
				this,
				"Exit " + ProductInfo.productName,
				"This will exit the " + ProductInfo.productName + " Application.")
				.show();
		} else if (dataRepositoryWindow != null) {
	     	new Thread(new CloseWindowTask()).start();
	    } else if (testEditor != null) {
		    testEditor.confirmAction(this);
		} else {
		    TestGenerator.cleanup();
		    System.exit(0);
		}
    }

    /**
     * Every branch returns true; selecting Exit resets exitConfirmed so the confirmation appears
     * again, and each repository selection replaces dataRepositoryWindow with a new window.
     */
    public boolean itemSelected(int index, String selection) {
		if (selection.equals("Change Output Directory")) {
		    DirectoryChooser
		        .showChooser(ToolPaths.currentDir, this)
		        .show();
		}
		if (selection.equals("Open Class To Test")) {
		    pendingAction = 0;
		    open();
		}
		if (selection.equals("Start Test Editor"))
		    startAction(ACTION_EDITOR);
		if (selection.equals("Start Test Suite Manager"))
		    startAction(ACTION_SUITE_MANAGER);
		if (selection.equals("Analyze Test Results"))
		    analyzeResultsFile();
		if (selection.equals("GUI Options")) {
		    GuiOptionsDialog.createDialog().show();
		    return true;
		} else if (selection.equals("Options")) {
		    DataOptionsDialog.showDialog();
		    return true;
		}
		if (selection.equals("About"))
		    AboutDialog.show();
		if (selection.equals("Exit")) {
		    exitConfirmed = false;
		    close();
		}
		if (selection.equals("Administer Test Data Repository"))
		    dataRepositoryWindow = new RepositoryAdmin();
		return true;
    }

    /**
     * Example: "/src/Foo.java" splits into "/src/" and "Foo.java"; the separator is kept on the
     * directory because load() joins the two by plain concatenation.
     */
    void loadFilePath(String pathName) {
		java.io.File file = new java.io.File(pathName);
		String fullName = file.getAbsolutePath();
		int slash = fullName.lastIndexOf(java.io.File.separatorChar);
		load(fullName.substring(0, slash + 1), fullName.substring(slash + 1));
    }

    public void showStatus(String messages) {
		statusField.setText(messages);
    }

}
