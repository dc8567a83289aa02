/*
 * Pushed by NEW in place of an instance, recording the creating instruction.
 */
package pritevel.javaspec.utils.bytecode;

public class NewObjectRef {
    Instruction creator;
    public NewObjectRef(Instruction i) {
	creator = i;
    }
}
