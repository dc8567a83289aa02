package pritevel.javaspec.runtime;

/**
 *
 * Signals that there was an error executing a test specification.
 */
public class SpecException extends Exception {
}
