/*
 * Runs javac, either as a local process or through a remote FileSystem's exec, and collects its
 * output. It cleans that output, splits it into CompileError messages, and passes them to
 * SectionMap to become located errors. A constructor starts the run and value() returns the
 * output. Locally, two StreamReader threads call done, and value() waits until count reaches 2.
 * The static warningLevel is shared by every run made through the one-argument constructor.
 */
package pritevel.javaspec.utils.tools;

import java.io.IOException;
import java.util.Vector;

import pritevel.javaspec.utils.file.FileSystemHolder;
import pritevel.javaspec.utils.file.FileSystem;
import pritevel.javaspec.utils.file.RemoteFileSystemClient;
import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.tools.compile.SectionMap;
import pritevel.javaspec.utils.tools.compile.LocatedError;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.VectorUtils;
import pritevel.javaspec.utils.utils.DebugLog;
import pritevel.javaspec.utils.utils.WindowsArgQuoter;

public class JavacCompiler implements DoneListener {
	/**
	 * Null means no warning flag is added.
	 */
	private static WarningLevel warningLevel;

	static {
		warningLevel = null;
	}

	public static void setWarningLevel(WarningLevel w) {
		warningLevel = w;
	}

	public static final boolean ENABLED = true;
	public static final String ERROR_PREFIX = "error:";
	public static final String NOTE_PREFIX = "Note:";

	public static LocatedError[] compile(String[] args) {
		Vector v = parseErrors(args);
		LocatedError[] le = new LocatedError[v.size()];
		v.copyInto(le);
		return le;
	}

	/**
	 * Parses console text that was already captured, so no process is run. An empty result skips
	 * building a SectionMap.
	 */
	public static LocatedError[] compileFiles(String console, String section) {
		Vector v = parseMessages(console);
		if (v.size() == 0)
			return new LocatedError[0];
		SectionMap map = new SectionMap(section);
		v = map.toErrors(v);
		LocatedError[] le = new LocatedError[v.size()];
		v.copyInto(le);
		return le;
	}

	/**
	 * A single argument is taken as the target and gets the full classpath: ["Foo.java"] becomes
	 * ["-classpath", cp, "Foo.java"]. The last argument always goes to SectionMap.
	 */
	public static Vector parseErrors(String[] args) {
		if (args.length == 1) {
			String classPath = WorkPaths.getFullClassPath();
			String[] fullArgs = new String[3];
			fullArgs[0] = "-classpath";
			fullArgs[1] = classPath;
			fullArgs[2] = args[0];
			args = fullArgs;
		}
		Vector v = runAndParse(args);

		if (v.size() == 0)
			return new Vector();
		else {
			String section = args[args.length - 1];
			SectionMap map = new SectionMap(section);
			return map.toErrors(v);
		}
	}

	public static String compileOutput(String[] args) {
		if (args.length == 1) {
			String classPath = WorkPaths.getFullClassPath();
			String[] fullArgs = new String[3];
			fullArgs[0] = "-classpath";
			fullArgs[1] = classPath;
			fullArgs[2] = args[0];
			args = fullArgs;
		}
		return runJavac(args);
	}

	/**
	 * Unlike compileOutput, this prepends the classpath to any number of arguments.
	 */
	public static String compileOutputWithClasspath(String[] args,
			boolean useFullClassPath) {
		if (useFullClassPath) {
			String classPath = WorkPaths.getFullClassPath();
			String[] fullArgs = new String[2 + args.length];
			fullArgs[0] = "-classpath";
			fullArgs[1] = classPath;
			System.arraycopy(args, 0, fullArgs, 2, args.length);
			args = fullArgs;
		}
		return runJavac(args);
	}

	/**
	 * Failures to start or read javac are logged and rethrown as Error, so callers never handle
	 * IOException.
	 */
	private static String runJavac(String[] args) {
		try {
			return new JavacCompiler(args).value();
		} catch (Exception e) {
			DebugLog.printThrowable(e);
			throw new Error(e.toString());
		}
	}

	private static Vector runAndParse(String[] args) {
		return parseMessages(runJavac(args));
	}

	/**
	 * Splits console text into messages. "error:" and "Note:" lines become one message each, and
	 * "compiling:" and empty lines are skipped. Lines containing ".java(" use the one-line form,
	 * and any other line starts a three-line message, which also takes the indented lines after it
	 * (javac's "symbol:" and "location:"). Text after the final newline is never read,
	 * and a three-line message cut off at the end is dropped.
	 */
	private static Vector parseMessages(String console) {
		Vector v = new Vector();
		if (console == null) {
			return v;
		}
		boolean atEnd = false;
		int n = 0;

		while (!atEnd) {
			int m = console.indexOf('\n', n);
			if (m == -1) {
				atEnd = true;
			} else {
				// s keeps its newline, which CompileError.parse later drops as the final
				// character.
				String s = console.substring(n, m + 1);
				s = StringUtils.removeCarriageReturns(s);
				if (s.startsWith(ERROR_PREFIX) || s.startsWith(NOTE_PREFIX)) {
					n = m + 1;
					v.addElement(new CompileError(s));
				} else if (s.trim().startsWith("compiling:")
						|| s.length() == 0) {
					n = m + 1;
				} else {
					if (s.indexOf(".java(") > -1) {
						n = m + 1;
						v.addElement(CompileError.parse(s));
					} else {
						// multi-line message: header, source line and caret line
						int k = console.indexOf('\n', m + 1);
						if (k == -1) {
							atEnd = true;
						} else {
							int l = console.indexOf('\n', k + 1);
							if (l == -1) {
								atEnd = true;
							} else {
								// Continues while the next line starts with a space and is itself
								// newline-terminated. For example, "symbol:" and "location:" lines
								// join the header, source and caret lines.
								while (console.startsWith(" ", l + 1)
										&& console.indexOf('\n', l + 1) > -1)
									l = console.indexOf('\n', l + 1);
								v.addElement(new CompileError(console.substring(
										n, l + 1)));
								n = l + 1;
							}
						}
					}
				}
			}
		}

		return v;
	}

	JavacCompiler(String args[]) throws IOException {
		this(args, WorkPaths.javac, warningLevel);
	}

	/**
	 * NO_WARN adds "-nowarn" and DEPRECATION adds "-deprecation", using one extra slot i. With
	 * three args and NO_WARN, the command is [javac, -nowarn, a, b, c].
	 */
	JavacCompiler(String args[], String javac, WarningLevel warningLevel)
			throws IOException {
		String warn = "";
		int i = 0;

		if (warningLevel != null) {
			int level = warningLevel.getLevel();
			if (level == WarningLevel.NO_WARN) {
				i = 1;
				warn = "-nowarn";
			} else if (level == WarningLevel.DEPRECATION) {
				i = 1;
				warn = "-deprecation";
			}
		}

		String newArgs[] = new String[args.length + i + 1];
		newArgs[0] = javac;
		if (i != 0) {
			newArgs[1] = warn;
		}
		System.arraycopy(args, 0, newArgs, 1 + i, args.length);
		args = newArgs;
		args = WindowsArgQuoter.quoteArgsIfWindows(args);
		if (DebugLog.flag)
			DebugLog.println(new StringBuffer("execing ")
					.append(VectorUtils.toVector(args)).toString());

		FileSystem fs = FileSystemHolder.get();

		// On the remote path only execId and executor are stored, and value() reads the output
		// later. On the local path both streams are drained at once.
		if (fs instanceof RemoteFileSystemClient) {
			execId = fs.exec(args);
			executor = fs;
		} else {
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec(args);
			new StreamReader(process.getInputStream(), this);
			new StreamReader(process.getErrorStream(), this);
		}
	}

	String output = "";
	private FileSystem executor;
	private long execId;
	/**
	 * Each reader thread increments this through done, and value() polls it, so it is volatile.
	 */
	volatile int count;

	public String value() {
		if (executor != null) {
			String s = executor.readStdout(execId);
			return clean(s);
		}
		// wait until both stdout and stderr readers have finished
		for (; count < 2;) {
			try {
				Thread.sleep(100L);
			} catch (Exception _ex) {
			}
		}

		return clean(output);
	}

	public static String clean(String output) {
		if (output == null)
			return null;
		output = StringUtils.removeCarriageReturns(output);
		output = StringUtils.removeChar(output, '\0');
		String oldOut = "";
		// collapse blank lines until nothing changes
		while (!oldOut.equals(output)) {
			oldOut = output;
			output = StringUtils.replace(output, "\n\n", "\n");
		}
		// remove the "  compiling:" lines
		oldOut = "";
		while (!oldOut.equals(output)) {
			oldOut = output;
			// Removes the text from the marker to the end of its line. When no newline follows,
			// indexOf gives -1, idx2 becomes 0 and the removal runs to the end of the text.
			int idx = output.indexOf("  compiling:");
			if (idx > -1) {
				int idx2 = output.indexOf('\n', idx) + 1;
				if (idx2 == 0)
					idx2 = output.length();
				output = output.substring(0, idx)
						+ output.substring(idx2);
			}
		}

		while (output.startsWith("\n"))
			output = output.substring(1);
		return output;
	}

	public synchronized void done(String s, StreamReader streamreader) {
		if (s.startsWith("err = 1!\n")) {
			s = s.substring(9);
		}
		if (s.startsWith("Symantec ") || s.startsWith("Microsoft ")) {
			s = s.substring(s.indexOf('\n') + 1);
		}
		if (s.startsWith("Copyright ")) {
			s = s.substring(s.indexOf('\n') + 1);
		}

		// Stdout and stderr are appended in whichever order their readers finish.
		output += s;
		count++;
	}

	/**
	 * Prints each located error, then its original text through getDetail.
	 */
	public static void main(String[] args) {
		Vector v = parseErrors(args);
		if (v.size() == 0)
			System.out.println("Success");
		else {
			System.err.println(new StringBuffer(String.valueOf(v.size()))
					.append(" Errors").toString());
			for (int k = 0; k < v.size(); k++) {
				LocatedError error = (LocatedError) v.elementAt(k);
				System.err.println(new StringBuffer(String.valueOf(k + 1))
						.append(":\n").append(error).toString());
				System.err.println(new StringBuffer(String.valueOf(k + 1))
						.append("(Original text):\n")
						.append(error.getDetail()).toString());
			}

		}
	}

}
