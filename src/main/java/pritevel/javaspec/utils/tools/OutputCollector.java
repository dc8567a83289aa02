package pritevel.javaspec.utils.tools;

import java.io.OutputStream;

/**
 * A DoneListener that expects two callback from two StreamReaders.
 * 
 * <P> The done() combines all output text into one string available
 * through value(). getErrorText() returns just the stderr output.
 * getOutputText() returns just the stdout output.
 * These last two fail to work properly if using the constructors that
 * take streams because the StreamPump class consumes the streams and
 * the collector cannot tell which stream is stderr and which is stdout.
 */
public class OutputCollector
								implements DoneListener {
	/**
	 * Counts done() calls. value() waits until this reaches 2.
	 */
	volatile int count;
	String combinedOutput = "";  // contains all output regardless of type
	StreamReader stdoutReader, stderrReader;
	String stdoutText="";
	String stderrText="";

	/**
	 * Collects the process output and error streams through two
	 * StreamReaders, which report back through done().
	 */
	public OutputCollector(Process process) {
		// Both readers report back through done(), which is synchronized because the calls can
		// arrive from two threads.
		stdoutReader = new StreamReader(process.getInputStream(), this);
		stderrReader = new StreamReader(process.getErrorStream(), this);
	}

	/**
	 * Copies process output and error streams to the given output stream.
	 */
	public OutputCollector(Process process, OutputStream out) {
		// The pumps write straight to out, so combinedOutput and both texts stay empty and value()
		// returns "" at once.
		new StreamPump(process.getInputStream(), out);
		new StreamPump(process.getErrorStream(), out);
		// force value() to stop waiting
		count = 2;
	}

	/**
	* Copies process output and error streams to the given output streams.
	* When process output stream closes so does the output stream.
	* Ditto for the error stream.
	*/
	public OutputCollector(Process process, OutputStream out, OutputStream err) {
		// Each pump closes its own target when its source ends.
		new StreamPump(process.getInputStream(), out, true);
		new StreamPump(process.getErrorStream(), err, true);
		// force value() to stop waiting
		count = 2;
	}


	/**
	 * Collects the output, waiting until output is complete.
	 * @return the complete output text.
	 */
	public String value() {
		// Polls every 100 ms and returns only after both readers have reported. If one never
		// reports, it waits forever.
		while (count < 2)
			try { Thread.sleep(100); }
			catch (Exception x) {}
		return combinedOutput;
	}

	/**
	* Returns just the stderr text.
	* @return the stderr output text.
	*/
	public String getErrorText() {
		value();  // block
		return stderrText;
	}

	/**
	 * Returns just the stdout text.
	 * @return the stdout output text.
	 */
	public String getOutputText() {
		value();  // block
		return stdoutText;
	}

	/**
	 * Handles the done callback from one of the two StreamReaders.
	 */
	synchronized public void done(String value, StreamReader who) {
		/* Strip a leading "err = 1!" line whenever it occurs.
		 */
		if (value.startsWith("err = 1!\n"))
			value = value.substring("err = 1!\n".length());
		// The combined text follows the order in which the readers finish, not the order in which
		// output was produced.
		combinedOutput += value;

		// The reader's identity, not the arrival order, decides which field gets the text.
		if (who == stdoutReader)
			stdoutText = value;
		if (who == stderrReader)
			stderrText = value;

		/* Note that both StreamReaders post a done().
		 * Don't use this for anything specific to one of them.
		 */
		count++;
	}

}
