/*
 * Turns test-result logs into linked HTML pages: one summary page per log and one detail page per
 * test. `main` passes each argument to `process`. `process` reads the log through
 * `TestResultStore`, builds one summary row per test, and calls `writeTestPage` for each test
 * before it writes the summary table. Each test's result file is looked up by its base name in the
 * log's own directory, and its page is written next to it, so the summary's relative links
 * resolve.
 */
package pritevel.javaspec.batch;

import java.io.File;
import java.io.IOException;

import pritevel.javaspec.runtime.ResultReader;
import pritevel.javaspec.runtime.TestResultStore;
import pritevel.javaspec.utils.html.HtmlEscaper;
import pritevel.javaspec.utils.html.HtmlTable;
import pritevel.javaspec.utils.io.AutoFlushOutputStream;
import pritevel.javaspec.utils.io.BufferedFileOutputStream;
import pritevel.javaspec.utils.io.FileUtils;

public class Log2HtmlTool {

	public static void main(String args[]) throws Throwable {

		for (int i = 0; i < args.length; i++)
			process(new File(args[i]));

	}

	public static void process(File logFile) throws IOException {
		TestResultStore ts = new TestResultStore(logFile);

		File htmlFile = new File(logFile + ".html");
		File dir = FileUtils.parent(logFile);
		// Output is always regenerated from scratch; a page left over from an earlier run is
		// removed before the stream is opened.
		htmlFile.delete();

		BufferedFileOutputStream fos = new BufferedFileOutputStream(htmlFile);
		AutoFlushOutputStream aos = new AutoFlushOutputStream(fos);
		// This stays false until the closing tag is written, so an exception anywhere, including
		// in `writeTestPage`, makes the finally block delete the partial summary page.
		boolean complete = false;
		try {

		String className = ts.getName();
		String classResult = ts.getResult();
		aos.println("<HTML>");
		aos.println("<HEAD>");
		aos.println("<TITLE>");
		aos.println(className);
		aos.println("</TITLE>");
		aos.println("</HEAD>");
		aos.println("<BODY>");
		aos.println("<H1> " + className + "    " + classResult + " </H1>");

		int max = ts.getCount();
		String table[][] = new String[max][3];
		for (int i = 0; i < max; i++) {
			String tabline[] = table[i];
			int seq = i + 1;
			String testName = ts.getName(i);
			String testFile = ts.getFile(i);
			String result = ts.getResultAt(i);

			// The link targets `tail(testFile) + ".html"`, which is the name `writeTestPage` gives
			// the detail page it creates in the same directory as this summary.
			tabline[0] = "<A HREF=\"" + tail(testFile) + ".html\">" + seq
					+ "</A>";
			tabline[1] = testName;
			tabline[2] = result;

			writeTestPage(dir, testFile, testName, result);
		}

		HtmlTable.table(aos, table);

		aos.println("</BODY>");
		complete = true;
		} finally {
			aos.close();
			if (!complete)
				htmlFile.delete();
		}
	}

	public static File siblingFile(File here, String there) {
		try {
			File dir = FileUtils.parent(here);
			String filename = tail(there);
			return new File(dir, filename);
		} catch (Exception e) {
			// fall back to the given path
		}

		// Reached only when finding the parent or the tail throws; the path is then used exactly
		// as given.
		return new File(there);
	}

	public static String tail(String filename) {
		// Takes whichever of '/' and '\\' comes later, so both separator styles work: "a\\b/c.log"
		// gives "c.log", and a name with neither gives -1 and is returned whole.
		int slash = Math.max(filename.lastIndexOf('/'), filename
				.lastIndexOf('\\'));
		if (slash >= 0)
			return filename.substring(slash + 1);
		else
			return filename;
	}

	private static void writeTestPage(File dir, String ifile2, String testName,
			String result) throws IOException {

		File ifile3 = new File(dir, tail(ifile2));
		String ifile = ifile3.getPath();

		ResultReader rr = new ResultReader(ifile);
		String names[] = rr.getNames();
		int max = names.length;
		boolean isPred[] = new boolean[max];
		for (int i = 0; i < max; i++)
			isPred[i] = names[i].startsWith("S");
		int colMax = 4 + max;
		int rowMax = rr.count();
		// Row 0 is the header, so there is one row more than there are instances; there are four
		// fixed columns plus one per name. For example, 3 names and 2 instances give a 3 by 7
		// table.
		String table[][] = new String[rowMax + 1][colMax];
		String row[] = table[0];
		row[0] = "#";
		row[1] = "M";
		row[2] = "time";
		row[3] = "result";
		for (int col = 0; col < max; col++) {
			row[4 + col] = names[col];
		}

		for (int i = 0; i < rowMax; i++) {
			// fill columns.
			row = table[i + 1];
			int status = rr.getOutcome(i);
			// Outcome 0 shows "R", outcome 1 shows "X", and any other value shows "-".
			row[1] = (status == 0) ? "R"
					: (status == 1) ? "X" : "-";

			row[2] = String.valueOf(rr.getDuration(i));
			row[3] = rr.result(i);

			// The anchor "#GPi" points to the per-instance section named "GPi" written after the
			// table.
			row[0] = "<A HREF=\"#GP" + i + "\">" + (i + 1) + "</A>";

			for (int col = 0; col < max; col++) {
				String cell;
				// A value of 1 gives "S" or "T" and 0 gives "X" or "F", depending on the column
				// kind; any other value gives "-". For example, a 1 under "Size" shows "S", while
				// a 1 under "empty" shows "T".
				int val = rr.read(names[col], i);
				if (val == 1)
					cell = (isPred[col]) ? "S" : "T";
				else if (val == 0)
					cell = (isPred[col]) ? "X" : "F";
				else
					cell = "-";
				row[4 + col] = cell;
			}
		}

		File htmlFile = new File(ifile + ".html");
		htmlFile.delete();

		BufferedFileOutputStream fos = new BufferedFileOutputStream(htmlFile);
		AutoFlushOutputStream aos = new AutoFlushOutputStream(fos);

		aos.println("<HTML>");
		aos.println("<HEAD>");
		aos.println("<TITLE>");
		aos.println(testName);
		aos.println("</TITLE>");
		aos.println("</HEAD>");
		aos.println("<BODY>");
		aos.println("<H1> " + testName + "    " + result + " </H1>");

		HtmlTable.table(aos, table);
		for (int i = 0; i < rowMax; i++) {
			aos.println("<HR>");
			aos.println("<H4>Instance " + (i + 1) + "</H4>");
			aos.println("<A NAME=\"GP" + i + "\"></A>");
			aos.println("<pre>");
			// Messages are escaped so that characters such as < and & in test output appear as
			// text inside the pre block.
			aos.println(HtmlEscaper.escape(rr.getMessages(i)));
			aos.println("</pre>");
		}
		aos.println("</BODY>");
		aos.close();
	}

}
