package pritevel.javaspec.utils.tools;

import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.utils.DebugLog;
import pritevel.javaspec.utils.utils.StringUtils;

public class JavacRunner {

	public static String compile(String javac, String[] flags,
			String classPathFlag, String tempDir) {
		return compileWithArgs(javac, flags, classPathFlag, WorkPaths.getFullClassPath(),
				StringUtils.singletonArray(tempDir));
	}

	/**
	 * Argument order is the classpath flag, classPath, the flags, then finalArgs.
	 * finalArgs must not be null.
	 */
	public static String compileWithArgs(String javac,
			String[] flags, String classPathFlag,
			String classPath, String[] finalArgs) {
		// A null flag falls back to "-classpath", so classPath is then read as the classpath
		// value.
		if (classPathFlag == null)
			classPathFlag = "-classpath";
		if (flags == null)
			flags = new String[0];
		String[] args = new String[flags.length + 2
				+ finalArgs.length];
		args[0] = classPathFlag;
		args[1] = classPath;
		System.arraycopy(flags, 0, args, 2, flags.length);
		System.arraycopy(finalArgs, 0, args, 2 + flags.length,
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
