/*
 * Wraps a connected grid reporter: while a test runs it keeps its superclass's state and appends
 * timestamps to a text log, and at the end it folds that state into one status code and hands
 * status, entries, log and assertion values to the delegate through recordRaw.
 */
package pritevel.javaspec.runtime;

import java.util.Vector;

public class TimingReporter extends SP_ConnectedGridRep{

	protected SP_ConnectedGridRep delegate;

	public TimingReporter(SP_ConnectedGridRep delegate){
		this.delegate=delegate;
	}

	public void testInstanceStart(){
		super.testInstanceStart();
		log+="Started at "+System.currentTimeMillis()+"\n";
	}

	public void setFUTTime(long time){
		super.setFUTTime(time);
		log+="Occurred at "+System.currentTimeMillis()+"\n";
	}

	public void testInstanceEnd(String name){
		log+="Ended at "+System.currentTimeMillis()+"\n";
		System.err.println("AIR!");
		// Status codes: 0 provider failed, 1 skipped, 2 passed, 3 unexpected exception, 4 timed out, 5 failed
		int status=2;
		// Later checks override earlier ones, so provider failed beats everything; timed out with
		// failureCount 2 gives 5, and skipped gives 1 only when there are no failures.
		if(unexpectedException)status=3;
		if(timedOut)status=4;
		if(failureCount>0)status=5;
		if(skipped && failureCount<=0)status=1;
		if(providerFailed)status=0;
		delegate.recordRaw(name,status,entries,log,assertionValues);
		// A fresh entries vector is started for the next instance.
		entries=new Vector();	
	}

}
