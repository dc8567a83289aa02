/*
 * Turns each reporter's six-slot outcome summary into a fixed display order, decides pass or fail
 * for each reporter and for the whole run, and prints a labelled count table per category. The
 * static print methods build one ReportSummary per reporter, print the overall verdict first and
 * then one table per reporter, headed by the category at the same index, so categories must be at
 * least as long as reporters.
 */
package pritevel.javaspec.runtime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 *
 * Summarises the outcome counts of reporters and prints them.
 */
public class ReportSummary {

	ReportSummary(SP_Reporter reporter){
		// The reporter's slots are ordered 0 provider failed, 1 skipped, 2 passed, 3 unexpected
		// exception, 4 timed out, 5 failed; they are moved here into the order used by LABELS and
		// STATUS_NAMES.
		int[] summary=reporter.getSummary().summary();
		counts[0]=summary[2]; // Passed
		counts[1]=summary[3]; // Unexpected exception
		counts[2]=summary[5]; // Failed
		counts[3]=summary[1]; // Skipped
		counts[4]=summary[0]; // Provider Failed
		counts[5]=summary[4]; // Timed Out
	}

	int[] counts=new int[6];

	public boolean passed(){
		// A pass needs at least one passed test and no failures; skips, timeouts and unexpected
		// exceptions do not affect it, so counts {3,1,0,2,0,1} still pass.
		if(counts[0]==0 ||counts[2]!=0)return false;
		return true;
	}

	public boolean failed(){
		if(counts[2]==0)return false;
		return true;
	}

	final static String[] STATUS_NAMES={"PASSED","UNEXPECTED EXCEPTION","FAILED","SKIPPED","PROVIDER FAILED","TIMED OUT"};

	final static String[] LABELS={
		"Passed:\t\t\t",
		"Unexpected Exception:\t",
		"Failed:\t\t\t",
		"Skipped:  \t\t",
		"Provider Failed:   \t",
		"Timed Out:  \t\t"
	};

	void summary(PrintStream out){
		String summary="NO RESULT";
		// Failures win over passes, and a summary with neither prints NO RESULT.
		if(counts[2]!=0) summary="FAILED";
		else if(counts[0]!=0) summary="PASSED";
		out.println("Test Summary:\t\t"+summary);
		for(int i=0;i<LABELS.length;++i){
			out.println(LABELS[i]+counts[i]);
		}
		out.println();
	}

	public static void print(String testName, SP_Reporter[] reporters,String[] categories, PrintStream out){
		ReportSummary[] summaries=new ReportSummary[reporters.length];
		String summary="NO RESULT";
		boolean failed=false;
		for(int i=0;i<reporters.length;++i){
			summaries[i]=new ReportSummary(reporters[i]);
			// Once any reporter has failed the verdict stays FAILED, because the passed check
			// below is guarded by the failed flag.
			if(summaries[i].failed()){
				failed=true;
				summary="FAILED";
			}
			// A reporter with no passes and no failures leaves the verdict unchanged, so with
			// reporters {passed, empty} the result is PASSED and with only empty ones it is NO
			// RESULT.
			if(summaries[i].passed() && !failed) summary="PASSED";
		}
		out.println("Overall result for "+testName+": "+summary);
		out.println();
		for(int i=0;i<reporters.length;++i){
			out.println(categories[i]);
			summaries[i].summary(out);
			out.println();
		}
	}

	public static void print(String testName, SP_Reporter[] reporters,String[] categories, String resultFile) throws IOException{
		// Any existing result file is removed before the stream is opened, so each call writes a
		// new file.
		new File(resultFile).delete();
		PrintStream out=new PrintStream(new FileOutputStream(resultFile));
		print(testName,reporters,categories,out);
		out.close();
	}

}
