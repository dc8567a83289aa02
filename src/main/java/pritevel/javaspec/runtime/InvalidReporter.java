package pritevel.javaspec.runtime;

/**
 * Thrown when a test is run with a reporter it cannot report to, such as a plain SP_Reporter given
 * to an SP_GridTest, or none at all.
 */
public class InvalidReporter extends SpecException {
}
