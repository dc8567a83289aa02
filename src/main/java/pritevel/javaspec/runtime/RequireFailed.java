/*
 * Checked exception without a message, thrown by JavaSpec.skipIf to end a test.
 */
package pritevel.javaspec.runtime;

public class RequireFailed extends Exception {
	
	public RequireFailed (){}
	
}
