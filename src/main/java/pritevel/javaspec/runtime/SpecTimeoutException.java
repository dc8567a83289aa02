/*
 * Another checked exception type that adds nothing beyond Exception itself.
 */
package pritevel.javaspec.runtime;

public class SpecTimeoutException extends Exception {

}
