/*
 * Stand-in for the JavaTest harness (javasoft.sqe.harness.Test), a host program that no package
 * registry serves. It holds only the member that JavaSpec and the test classes it generates call.
 */
package javasoft.sqe.harness;

import java.io.PrintStream;

/** A test the harness can run: it is given its arguments and two streams, and returns a Status. */
public interface Test {
	public Status run(String[] args, PrintStream err, PrintStream log);
}
