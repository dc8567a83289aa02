/*
 * Formats a stored set of test results as plain text and turns it into a process exit status. The
 * constructor passes the results file to TestResultStore and keeps its directory, where loadResult
 * looks for each item's detail file. text lists every item with its result and, with details, adds
 * one line per check from formatResult. main prints each file named on the command line and, with
 * -exit, exits with the worst status seen.
 */
package pritevel.javaspec.batch;

import java.io.File;
import java.io.IOException;

import pritevel.javaspec.runtime.TestResultStore;
import pritevel.javaspec.runtime.ResultReader;
import pritevel.javaspec.utils.io.FileUtils;
import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;
import pritevel.javaspec.utils.utils.StringUtils;

public class TestResultsFile 
		extends TestResultStore
		implements LineSeparatorConstants {
	
	/**
	 * The summary and the detailed text without times are cached after their first build; text
	 * with times is rebuilt on every call.
	 */
	protected String cachedSummaryText;
	protected String cachedDetailedText;
	protected File resultsDir;
	public TestResultsFile(File resultsFile) 
			throws IOException {
		super(resultsFile);
		resultsDir=FileUtils.parent(resultsFile);
	}
	public String text() {
		return text(true,false);
	}
	public String text(boolean details,boolean times) {
		if(!details) {
			if(cachedSummaryText!=null) return cachedSummaryText;
		} else if(!times && cachedDetailedText!=null) return cachedDetailedText;
		
		int count=getCount();
		String[] items=new String[count];
		for(int i=0;i<count;i++) items[i]=getName(i);
		// The result column starts five characters past the longest item name, and the dashed rule
		// is nine characters longer than that width.
		int n=StringUtils.maxLength(items)+5;
		
		String summary=
		  StringUtils.padRight(getName(),n,' ')+getResult()+
		  LineSeparatorConstants.LINE_SEPARATOR+
		  StringUtils.padRight("",n+9,'-')+
		  LineSeparatorConstants.LINE_SEPARATOR;
		
		for(int i=0;i<count;i++) {
			summary+=StringUtils.padRight(items[i],n,' ')+
					getResultAt(i)+LineSeparatorConstants.LINE_SEPARATOR;

			if(details) summary+=formatResult(i,times);
		}
		
		if(details) {
			if(times) return summary+LINE_SEPARATOR;
			cachedDetailedText=summary+LINE_SEPARATOR;
			return cachedDetailedText;
		}
		
		cachedSummaryText=summary+LINE_SEPARATOR; 
		return cachedSummaryText;
	}
	/**
	 * PASSED maps to 0, FAILED to 2 and any other result to 1; main uses 3 for a file that could
	 * not be read.
	 */
	public int code() {
		String result=getResult();
		if(result.equals("PASSED")) return 0;
		if(result.equals("FAILED")) return 2;
		return 1;
	}
	public String formatResult(int index,boolean times) {
		ResultReader reader=loadResult(index);
		if(reader==null) return "";
		StringBuffer sb=new StringBuffer();

		int count=reader.count();
		for(int i=0;i<count;i++) {
			int outcome=reader.getOutcome(i);
			String time="";
			if(times) {
				long t=reader.getDuration(i);
				// The duration is padded to at least 7 characters, so 12 ms gives "12 ms  "
				// followed by two spaces.
				time=StringUtils.padRight(t+" ms",7,' ')+"  ";
			}
			String desc=reader.result(i);
			// Outcome 0 is marked N, 1 is marked X and any other value is marked -, and lines are
			// numbered from 1.
			String code=(outcome==0) ? "N  "
				: (outcome==1) ? "X  " : "-  ";
			sb.append((i+1) + ":\t"+code+time+desc+
				LineSeparatorConstants.LINE_SEPARATOR);
		}

		return sb.toString();
	}
	public ResultReader loadResult(int index) {
		try {
			String filename=getFile(index);
			// Only the tail of the stored name is used, resolved against the results file's own
			// directory. A missing file or any exception gives null, which formatResult turns into
			// empty text.
			File file=new File(resultsDir,Log2HtmlTool.tail(filename));
			if(!file.exists()) return null;
			return new ResultReader(file.getPath());
		} catch(Exception x) { return null; }
	}
	public static void main(String args[]) throws Throwable {
		main(args,false,false);
	}
	public static void main(String args[], boolean details,
			boolean times) throws Throwable {
		boolean exitFlag=false;
		int worstCode=0;

		int argPos=0;
		// args must hold at least one element, since the first one is read to test for -exit.
		if(args[0].equals("-exit")) {
			exitFlag=true;
			argPos++;
		}
		
		for(int i=argPos;i<args.length;i++) {
			File resultsFile=new File(args[i]);
			System.out.println("Results file: " + resultsFile);
			try {
				TestResultsFile trf=new TestResultsFile(resultsFile);
				int result=trf.code();
				if(result > worstCode) worstCode=result;
				System.out.println(trf.text(details,times));
			} catch(Exception x) {
				System.out.println(x + LINE_SEPARATOR);
				// An unreadable file sets the highest status, 3, which later files cannot lower.
				worstCode=3;
			}
		}		
		// Without -exit the status is always 0.
		System.exit(exitFlag ? worstCode : 0);
	}
}
