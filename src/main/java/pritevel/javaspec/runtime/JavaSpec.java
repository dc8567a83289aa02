package pritevel.javaspec.runtime;

import java.util.Hashtable;

public class JavaSpec implements Cloneable
{
	/**
	 * One table shared by all instances; SP.Notepad refers to the same table.
	 */
	public static Hashtable Notepad = new Hashtable();
	
	public static OutputTerminal Terminal = null;
	
	protected int failed_asserts;
	protected SP_Reporter theReporter;
	
	/**
	 * When false, askTester answers true at once, shows no dialog and tells the reporter nothing.
	 */
	public static boolean interactive = true;
	
	/**
	 * theReporter must be set before any assertion, skip or question reaches it.
	 */
	public void assert_ (boolean b, String msg) {
		theReporter.assertion(b, msg);
	}
	
	public void assert__2 (boolean b, String msg, String detail) {
		theReporter.assertion(b, msg, detail);
	}
	
	/** A REQUIRE, different from an Assert, alters the flow of control.
	  * if the Condition is true,  ends the Test (with a require-fail result).
	  */
	public void skipIf(boolean cond, String msg) throws RequireFailed {
		theReporter.skipIf(cond, msg);
		// The reporter records the skip first; the exception then ends the test.
		if (cond) throw new RequireFailed();
	}
	
	public void skipIf(boolean cond, String msg, String detail) throws RequireFailed {
		theReporter.skipIf(cond, msg, detail);
		if (cond) throw new RequireFailed();
	}
	
	
	
	/**
	  * A BLOCKING POP UP QUESTION; waits until the tester has answered.
	  */
	public boolean askTester(String question){
		
		if (interactive) {		
			AskDialog aboutThisAlert = new AskDialog(question);
			aboutThisAlert.show();
			// Polls every 500 ms until the dialog sets done, blocking the calling thread.
			while (aboutThisAlert.done == false) {
				try { Thread.sleep(500); } catch (Exception e) {}
			}
			aboutThisAlert.dispose();
			return aboutThisAlert.result;
		} else 
			return true;
	}
	
	/**
	  * A BLOCKING POP UP QUESTION; the answer is passed on to the reporter.
	  */
	public boolean askTester(String question, String detail){
		if (interactive) {
			AskDialog aboutThisAlert = new AskDialog(question);
			aboutThisAlert.show();
			while (aboutThisAlert.done == false) {
				try { Thread.sleep(500); } catch (Exception e) {}
			}
			aboutThisAlert.dispose();
			theReporter.askTester(aboutThisAlert.result, detail);
			return aboutThisAlert.result;
		} else 
			return true;
	}
	
	/**
	  * A BLOCKING POP UP QUESTION; the answer is passed on to the reporter.
	  */
	public boolean askTester(String question, String detailTrue, String detailFalse){
		if (interactive) {
			AskDialog aboutThisAlert = new AskDialog(question);
			aboutThisAlert.show();
			while (aboutThisAlert.done == false) {
				try { Thread.sleep(500); } catch (Exception e) {}
			}
			aboutThisAlert.dispose();
			theReporter.askTester(aboutThisAlert.result, detailTrue, detailFalse);
			return aboutThisAlert.result;
		} else 
			return true;
	}
		
	
	/**
	 * Returns a clone cast to SP_ACF; if cloning throws, this same instance is returned instead of
	 * a copy.
	 */
	public SP_ACF copy(){
		try {
			return (SP_ACF)clone();
		} catch (Exception e){
			return (SP_ACF)this;
		}
	}
	
}
