/*
 * Stand-in for the JavaTest harness (javasoft.sqe.harness.Status), a host program that no package
 * registry serves. It holds only the members that JavaSpec and the test classes it generates call.
 */
package javasoft.sqe.harness;

/** The outcome of a harness test: passed or failed, with a reason. */
public class Status {
	private static final int PASSED = 0;
	private static final int FAILED = 1;

	/** Exit codes by which a test run in its own JVM tells the harness its outcome. */
	private static final int[] EXIT_CODES = {95, 96};
	private static final String[] NAMES = {"Passed.", "Failed."};

	private int type;
	private String reason;

	private Status(int type, String reason) {
		this.type = type;
		this.reason = reason;
	}

	public static Status passed(String reason) {
		return new Status(PASSED, reason);
	}

	public static Status failed(String reason) {
		return new Status(FAILED, reason);
	}

	/** Ends the JVM with the exit code of this outcome, for a harness that runs the test as its own process. */
	public void exit() {
		System.err.flush();
		System.out.flush();
		System.exit(EXIT_CODES[type]);
	}

	public String toString() {
		return NAMES[type] + " " + reason;
	}
}
