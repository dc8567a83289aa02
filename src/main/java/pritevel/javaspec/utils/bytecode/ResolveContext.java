/*
 * Holds no state; resolve methods take it as an extra argument.
 */
package pritevel.javaspec.utils.bytecode;

public class ResolveContext {
}
