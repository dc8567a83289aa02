/*
 * A ThreadDeath subclass whose getMessage returns the message given when it was built.
 */
package pritevel.javaspec.runtime;

public class ThreadTimeout extends ThreadDeath {
    protected String message;

    public ThreadTimeout(String message) { this.message = message; }
    public String getMessage()  { return message; }
}
