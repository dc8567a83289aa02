package pritevel.javaspec.utils.tools;

import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.utils.DebugLog;
import pritevel.javaspec.utils.utils.StringUtils;

public class JavacRunner {

	public static String compile(String javac, String[] filesAndSections,
			String optionalClassPath, String tempDir) {
		return compileWithArgs(javac, filesAndSections, optionalClassPath, WorkPaths.getFullClassPath(),
				StringUtils.singletonArray(tempDir));
	}

	/**
	 * Argument order is the classpath flag, extraArgs, the files and sections, then finalArgs.
	 * finalArgs must not be null.
	 */
	public static String compileWithArgs(String javac,
			String[] filesAndSections, String optionalClassPath,
			String extraArgs, String[] finalArgs) {
		// A null flag falls back to "-classpath", so extraArgs is then read as the classpath
		// value.
		if (optionalClassPath == null)
			optionalClassPath = "-classpath";
		if (filesAndSections == null)
			filesAndSections = new String[0];
		String[] args = new String[filesAndSections.length + 2
				+ finalArgs.length];
		args[0] = optionalClassPath;
		args[1] = extraArgs;
		System.arraycopy(filesAndSections, 0, args, 2, filesAndSections.length);
		System.arraycopy(finalArgs, 0, args, 2 + filesAndSections.length,
				finalArgs.length);
		if (javac == null)
			javac = WorkPaths.javac;
		try {
			// Any failure to start or read javac surfaces as an Error carrying only the exception
			// text.
			return new JavacCompiler(args, javac, null).value();
		} catch (Exception e) {
			DebugLog.printThrowable(e);
			throw new Error(e.toString());
		}
	}
}
