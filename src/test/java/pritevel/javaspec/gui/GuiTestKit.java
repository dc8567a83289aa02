package pritevel.javaspec.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.utils.io.WorkPaths;

/**
 * Support for the window tests: a work directory holding a compiled class under test, the tool
 * paths pointed at it, and ways to find and answer the dialogs the windows open.
 */
class GuiTestKit {
	static File dir;
	static String oldCurrentDir, oldBaseDir, oldToolClassPath, oldWorkClassPath;

	/** Writes and compiles the class under test into a fresh work directory. */
	static void setUp(String className, String source) throws Exception {
		dir = Files.createTempDirectory("gui").toFile().getCanonicalFile();
		File java = new File(dir, className + ".java");
		Files.write(java.toPath(), source.getBytes("UTF-8"));
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), java.getPath()) != 0)
			throw new IllegalStateException("cannot compile " + java);
		oldCurrentDir = ToolPaths.currentDir;
		oldBaseDir = WorkPaths.baseDir;
		oldToolClassPath = ToolPaths.ClassPath;
		oldWorkClassPath = WorkPaths.ClassPath;
		String classes = new File(MainWindow.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		String path = dir.getPath() + File.pathSeparator + classes;
		ToolPaths.currentDir = WorkPaths.baseDir = dir.getPath() + File.separator;
		ToolPaths.ClassPath = WorkPaths.ClassPath = path;
	}

	static void tearDown() {
		disposeAll();
		ProviderContext.setMethodProvider(null);
		ProviderContext.setUseProvider(false);
		ToolPaths.currentDir = oldCurrentDir;
		WorkPaths.baseDir = oldBaseDir;
		ToolPaths.ClassPath = oldToolClassPath;
		WorkPaths.ClassPath = oldWorkClassPath;
		try {
			Files.walk(dir.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (java.io.IOException e) {
		}
	}

	static void disposeAll() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			windows[i].dispose();
	}

	/** Runs r on the event thread, where the windows' own handlers run, and waits for it. */
	static void onEdt(Runnable r) throws Exception {
		try {
			java.awt.EventQueue.invokeAndWait(r);
		} catch (java.lang.reflect.InvocationTargetException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	/** Runs r on its own thread, for actions that open a modal dialog. */
	static void async(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	/** A showing window of the given type, or null. */
	static Window showing(Class type) {
		Window[] windows = Window.getWindows();
		for (int j = 0; j < windows.length; j++)
			if (type.isInstance(windows[j]) && windows[j].isShowing())
				return windows[j];
		return null;
	}

	/** The first showing window of the given type, waiting up to 60 s for it. */
	static Window waitWindow(Class type) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			Window w = showing(type);
			if (w != null)
				return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getName() + " shown");
	}

	/** The showing dialog with the given title, waiting up to 20 s for it. */
	static Dialog waitDialog(String title) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j] instanceof Dialog && windows[j].isShowing()
						&& title.equals(((Dialog) windows[j]).getTitle()))
					return (Dialog) windows[j];
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Answers the showing file dialog with f, as a user picking it would. */
	static void chooseFile(File f) throws Exception {
		FileDialog d = (FileDialog) waitWindow(FileDialog.class);
		Thread.sleep(500);
		onEdt(() -> {
			d.setDirectory(f.getParent() + File.separator);
			d.setFile(f.getName());
		});
		// the toolkit's own dialog takes the choice with its OK button, a native one as it closes
		if (findButton(d, "OK") != null)
			press(d, "OK");
		else
			onEdt(() -> d.setVisible(false));
	}

	/** Presses the button with the given label inside c, as a click would. */
	static void press(Container c, String label) throws Exception {
		Button b = findButton(c, label);
		if (b == null)
			throw new AssertionError("no button " + label);
		onEdt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
	}

	static Button findButton(Container c, String label) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Button && label.equals(((Button) children[i]).getLabel()))
				return (Button) children[i];
			if (children[i] instanceof Container) {
				Button b = findButton((Container) children[i], label);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** The text fields inside c, in the order they stand. */
	static java.util.List<java.awt.TextField> textFields(Container c) {
		java.util.List<java.awt.TextField> fields = new java.util.ArrayList<java.awt.TextField>();
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof java.awt.TextField)
				fields.add((java.awt.TextField) children[i]);
			else if (children[i] instanceof Container)
				fields.addAll(textFields((Container) children[i]));
		}
		return fields;
	}

	/** All text of the labels and text components inside c. */
	static String text(Container c) {
		StringBuffer s = new StringBuffer();
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof java.awt.Label)
				s.append(((java.awt.Label) children[i]).getText()).append('\n');
			else if (children[i] instanceof java.awt.TextComponent)
				s.append(((java.awt.TextComponent) children[i]).getText()).append('\n');
			else if (children[i] instanceof Container)
				s.append(text((Container) children[i]));
		}
		return s.toString();
	}
}
