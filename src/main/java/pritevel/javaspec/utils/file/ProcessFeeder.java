/*
 * Starts a subcommand through ProcessMonitor and hands the running process, with one capturing
 * buffer for output and one for errors, to an OutputCollector. Callers write text to the
 * subcommand's standard input with process, pass null to close that input, and take the captured
 * text with getOutput and getErrors.
 */
package pritevel.javaspec.utils.file;

import java.io.IOException;

import pritevel.javaspec.utils.io.AutoFlushOutputStream;
import pritevel.javaspec.utils.io.CapturingOutputStream;
import pritevel.javaspec.utils.tools.OutputCollector;

/**
 * Provides a pipe interface to a subcommand.
 *
 */
public class ProcessFeeder extends ProcessMonitor {
  protected CapturingOutputStream buffer = new CapturingOutputStream();
  protected CapturingOutputStream errors = new CapturingOutputStream();
  protected AutoFlushOutputStream writer;
  
  public ProcessFeeder(String[] commands) throws IOException {
    super(commands);
    new OutputCollector(process, buffer, errors);
    writer = new AutoFlushOutputStream(process.getOutputStream());
    start();
  }
  
  public String getOutput() {
    return buffer.drain();
  }
  
  public String getErrors() {
    return errors.drain();
  }
  
  protected void cleanup() {
    if (writer != null) {
      writer.close();
    }
    // Setting the writer to null keeps a second cleanup call from closing it again.
    writer = null;
  }

  /**
   * Synchronized, so calls from different threads cannot interleave one caller's print and flush
   * with another's.
   */
  public synchronized boolean process(String input) {
    // Returns false only when there is no process; a call that closes the input still returns
    // true.
    if (process == null) {
      return false;
    }
    else if (input == null) {
      writer.close();
    }
    else {
      // Each piece of input is flushed at once, so the subcommand receives it without waiting for
      // more.
      writer.print(input);
      writer.flush();
    }
    return true;
  }
}
