/*
 * A checked exception type that adds no state to Exception.
 */
package pritevel.javaspec.runtime;

public class SpecFailureException extends Exception {
}
