/*
 * Stores the top stack value into a static field (putstatic) or an instance field (putfield), with
 * the field named by a constant-pool reference. resolve must run first, because execute and args
 * read the FieldRef it sets. execute stores through reflection, while executeOnFrame only pops the
 * same entries.
 */
package pritevel.javaspec.utils.bytecode;

import java.lang.reflect.Field;
import java.util.Hashtable;

import pritevel.javaspec.utils.tools.classfile.FieldRef;

public class FieldStoreInstruction extends Instruction {
	public FieldStoreInstruction(byte[] bytecode, int pc, int len) {
		super(bytecode, pc, len);
	}

	FieldRef fieldRef;
	public void resolve(ConstantPool pool, Hashtable aliasMap,
			ClassContext context, ResolveContext resolveContext) {
		try {
			// The two-byte operand at offset 1 is the constant-pool index of the field reference.
			fieldRef = (FieldRef) pool.getConstant(getShort(1));
		} catch (Exception error) {
			throw new Error("error resolving constant # " + getShort(1));
		}
	}

	public FieldRef getFieldRef() {
		return fieldRef;
	}

	public int getStackDelta() {
		// putstatic pops only the value; putfield also pops the object reference.
		if (opcode == opc_putstatic)
			return -1;
		else // putfield
			return -2;
	}

	public ExecutionResult execute(MethodFrame frame) {
		if (opcode != opc_putfield && opcode != opc_putstatic) // not putfield or putstatic
			throw new Error("invalid code " + opcode);
		try {
			Field f = FieldInstruction.findField(Class.forName(fieldRef.getClassRef().getName()),
			fieldRef.getNameAndType().getName());
			// The value is on top, so it is popped before the target object.
			Object value = frame.pop().box();
			f.getType();
			Object o = null;
			if (opcode == opc_putfield) {
				o = frame.pop().getObject();
				if (o == null)
					return ExecutionResult.ofException(new NullPointerException());
			}
			// For putstatic the object stays null, which reflection accepts for a static field.
			f.set(o, value);
		} catch (Throwable t) {
			// Any other failure, including a missing class or field or a denied access, is thrown
			// as an Error rather than returned as an exception result.
			throw new Error(t.toString());
		}
		return null;
	}

	public ExecutionResult executeOnFrame(OperandStack frame) {
		// Nothing is pushed, so the symbolic stack loses the same entries as a real store.
		frame.pop();
		if (opcode == opc_putfield)
			frame.pop();
		return null;
	}

	public String args() {
		return " #" + getShort(1) + " (" + fieldRef.getSignature() + ")";
	}
}
