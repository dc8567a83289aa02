package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

import pritevel.javaspec.utils.regex.Diagnostic;

/**
 * Executes the typed array store opcodes. It pops the value, then the index, then the array
 * reference.
 */
public class ArrayStoreInstruction extends Instruction {
    public ArrayStoreInstruction(byte[] bytes, int ndx, int len) {
	super(bytes, ndx, len);
    }

    public void resolve(ConstantPool pool,
			Hashtable offsetTable,
			ClassContext cxt,
			ResolveContext rxt) {
    }

    public int getStackDelta() {
	return -3;
    }

    public ExecutionResult execute(MethodFrame ctx) {
	Diagnostic value = ctx.pop();
	int index = ctx.pop().intValue();
	Object array = ctx.pop().getObject();
	if (array == null) return ExecutionResult.ofException(
	    new NullPointerException());
	// Only negative indexes are rejected here. An index past the end, or an array of the wrong
	// type, throws inside the try and is returned as an exception result.
	if (index < 0) return ExecutionResult.ofException(
	    new ArrayIndexOutOfBoundsException());
	try {
	    switch (opcode) {
	    case 79: // IASTORE
		((int[])array)[index] = value.intValue();
		break;
	    case 81: // FASTORE
		((float[])array)[index] = value.floatValue();
		break;
	    case 80: // LASTORE
		((long[])array)[index] = value.longValue();
		break;
	    case 82: // DASTORE
		((double[])array)[index] = value.doubleValue();
		break;
	    case 83: // AASTORE
		((Object[])array)[index] = value.getObject();
		break;
	    case 85: // CASTORE
		((char[])array)[index] = (char)value.intValue();
		break;
	    // BASTORE serves both byte[] and boolean[], so the runtime array type picks the
	    // conversion. Any nonzero value stores true.
	    case 84: { // BASTORE
	        int i = value.intValue();
		if (array instanceof byte[]) {
		    ((byte[])array)[index] = (byte)i;
		} else {
		    ((boolean[])array)[index] = (i != 0);
		}
		break;
	    }
	    case 86: // SASTORE
		((short[])array)[index] = (short)value.intValue();
		break;
	    default:
		throw new Error("invalid opcode " + opcode);
	    }
	} catch (RuntimeException e) {
	    return ExecutionResult.ofException(e);
	}
	return null;
    }

    public ExecutionResult executeOnFrame(OperandStack stack) {
	stack.pop();
	stack.pop();
	stack.pop();
	return null;
    }
}
