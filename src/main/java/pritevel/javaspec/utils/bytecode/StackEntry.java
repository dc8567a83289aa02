package pritevel.javaspec.utils.bytecode;

/**
 * An entry of an OperandStack; Value is the kind the instructions push.
 */
public interface StackEntry {
}
