/*
 * Turns one compiler diagnostic into file, line, column, message and a warning flag, and keeps the
 * raw text in source. parse reads the one-line form "A.java(3,7): error: x", and the constructor
 * reads the multi-line javac form whose third line has a caret under the column. Both ignore
 * parsing exceptions and keep whatever fields were set before the failure.
 */
package pritevel.javaspec.utils.tools;

public class CompileError {

	public static CompileError parse(String errStr) {
		CompileError compileError = new CompileError();
		compileError.source = errStr;
		compileError.message = errStr;
		// If there is no '(' then i is -1 and substring throws, so file stays "" and message stays
		// the whole text.
		try {
			int i = errStr.indexOf('(');
			int j = errStr.indexOf(')', i + 1);
			compileError.file = errStr.substring(0, i);
			// Takes the text after the last ':' and its space, and drops the final character,
			// which is the trailing newline: "A.java(3,7): error: x\n" gives "x".
			compileError.message = errStr.substring(errStr.lastIndexOf(':') + 2,
					errStr.length() - 1);
			compileError.warning = errStr.indexOf("error") == -1;
			String s = errStr.substring(i + 1, errStr.indexOf(',', i));
			String s1 = errStr.substring(errStr.indexOf(',', i) + 1, j);
			compileError.line = Integer.parseInt(s);
			compileError.column = Integer.parseInt(s1);
		} catch (Exception _ex) {
		}
		return compileError;
	}

	private CompileError() {
	}

	public CompileError(String full) {
		source = full;
		try {
			int i = full.indexOf('\n');
			int j = full.indexOf('\n', i + 1);
			String s = full.substring(0, i);
			// k points at the colon after ".java": for "A.java:12: error: x", k is 6, file is
			// "A.java", m is 9, line is 12 and message is "error: x".
			int k = s.indexOf(".java:") + 5;
			file = s.substring(0, k);
			int m = s.indexOf(':', k + 1);
			// The column is the 0-based position of '^' on the text after the second newline, the
			// caret line.
			column = full.substring(j + 1).indexOf('^');
			line = Integer.parseInt(s.substring(k + 1, m));
			String s1 = s.substring(m + 2);
			message = s1;
		} catch (Exception _ex) {
			message = full;
			line = 0;
			column = 0;
		}
		// This is a warning only when "Note:" starts within the first three characters of the
		// message.
		int l = message.indexOf("Note:");
		warning = l > -1 && l < 3;
		if (message
				.indexOf("Because it is used outside of its source file, it should be defined in a file") > -1)
			warning = true;
	}

	public String toString() {
		return new StringBuffer("Error: ").append(message).append("\n").append(
				"Line: ").append(line).append("\nColumn: ").append(column)
				.toString();
	}

	public String file = "";
	public int line;
	public int column;
	public String message;
	public boolean warning;
	public String source;

}
