/*
 * Runs a test class in a separate JVM and reports its results in the editor. The constructor
 * clears any old result file and shows a "Running Test" dialog. The dialog's stop button calls
 * `action`, which kills the child process. `run` assembles the command, waits for the child, and
 * checks the result file. Empty or missing results become a popup; otherwise the file is read with
 * `ResultReader` and the report is handed to the frame. The dialog is disposed at the end on every
 * path.
 */
package pritevel.javaspec.gui;

import java.awt.Dialog;
import java.io.File;

import pritevel.javaspec.assertion.statement.OutputPath;
import pritevel.javaspec.assertion.statement.SourceResolver;
import pritevel.javaspec.batch.ToolConfig;
import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.runtime.ResultReader;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.utils.StringArrayUtils;
import pritevel.javaspec.utils.utils.VectorUtils;
import pritevel.javaspec.utils.utils.DebugLog;
import pritevel.javaspec.utils.utils.WindowsArgQuoter;
import pritevel.javaspec.utils.utils.CommandLineTokenizer;

class TestRunner implements Runnable, NoArgAction {
	String className;

	SourceResolver spec;

	TestEditor frame;

	String resultPath;

	Dialog dialog;

	String extraArgs;

	/**
	 * When zero or less, neither the timeout define nor the --add-opens option is added to the
	 * command.
	 */
	public static int timeout = 60;

	public static String javaOpts = "";

	Process process;

	public TestRunner(String className, SourceResolver spec, String extraArgs,
			TestEditor frame) {

		this.className = className;
		this.spec = spec;
		this.extraArgs = extraArgs;
		this.frame = frame;
		// The old result file is deleted so that a run that writes nothing is reported as "No
		// Results" instead of showing stale data.
		resultPath = (new OutputPath("")) + className + ".result";
		File result = new File(resultPath);
		if (result.exists())
			result.delete();
		dialog = MessageDialogs.createDialog(GuiDefaults.dialogs, this.frame,
				"Run Test",
				"Running Test, please wait", 
				"Stop the Test",
				this, false);
		dialog.show();
	}

	public void run() {
		// With no class name nothing is launched, but the dialog is still disposed below.
		if (className != null) {
			try {

				String options[] = new String[0];
				if (javaOpts.length() > 0) {
					try {
						// If `javaOpts` cannot be tokenized, the test runs with no extra JVM
						// options.
						options = CommandLineTokenizer.tokenize(javaOpts);
					} catch (Exception skip) {
					}
				}

				String timeoutFlag = null;
				if (timeout > 0) {
					timeoutFlag = ToolConfig.makeDefineFlag(ProductInfo.productName
									+ ".timeout", String.valueOf(timeout));
				}
				String cpath = ToolConfig.makeDefineFlag("spec.class.path",
						WorkPaths.ClassPath);
				String javaCommand[] = ToolConfig.getJavaCommand();

				String userArgs[] = new String[0];
				if (extraArgs.length() > 0) {
					userArgs = CommandLineTokenizer.tokenize(extraArgs);
				}

				String cmd2[] = new String[] { cpath, className };
				String cmd3[] = null;
				if (timeoutFlag != null) {
					cmd3 = StringArrayUtils.prepend(timeoutFlag, cmd2);
					// The watchdog hands its ThreadTimeout to the overrunning thread through java.lang.
					cmd3 = StringArrayUtils.prepend("--add-opens=java.base/java.lang=ALL-UNNAMED", cmd3);
				} else {
					cmd3 = cmd2;
				}

				String[] cmd4 = StringArrayUtils.prepend(resultPath, userArgs);

				// The final order is: Java command, options, [--add-opens, timeout define], class
				// path define, class name, result path, user arguments. The result path is always
				// the first program argument.
				String cmd0[] = StringArrayUtils.concat(StringArrayUtils
						.concat(javaCommand, options), cmd3, cmd4);

				String cmd[] = WindowsArgQuoter.quoteArgsIfWindows(cmd0);

				if (DebugLog.flag)
					DebugLog.println(VectorUtils
							.toVector(cmd));
				// The child shares this process's console through `inheritIO`. The `process` field
				// is set before waiting so that the stop button can destroy it.
				process = new ProcessBuilder(cmd).inheritIO().start();
				// not checking process's exit code.

				process.waitFor(); // wait until done...

				File result = new File(resultPath);
				// A missing or zero-length file, or one that `ResultReader` finds empty, is
				// treated as "no results".
				if (!result.exists() || result.length() < 1) {
					frame
							.popup(
									"No Results",
									"Apparently the test exited without results.");

				} else {

					ResultReader rr = new ResultReader(resultPath);
					if (rr.isEmpty()) {
						frame.popup("No Results",
								"Apparently the test exited without results.");
					} else {

						frame.showResultReport(
								new ResultReport().showResults(rr, spec,
										frame));
					}

				}

			} catch (Exception e) {
				// Failures, including a bad `extraArgs` string, are logged and shown. Execution
				// then falls through, so the dialog is still disposed.
				DebugLog.printThrowable(e);
				frame
						.popup("Failure", "Exception while running test: "
								+ e.toString());
			}
		}

		dialog.dispose();
		if (frame != null)
			WaitCursor.clear();
	}

	// stops the running test process.
	public void action() {
		// Before `start` has set the field there is nothing to kill. After a destroy, `waitFor`
		// returns and `run` goes on to check the result file.
		if (process != null) {
			process.destroy();
		}
	}

}
