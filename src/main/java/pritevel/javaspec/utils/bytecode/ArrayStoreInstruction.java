/*
 * Runs the JVM array-store opcodes on a MethodFrame, writing a popped value into a popped array at
 * a popped index. executeOnFrame repeats only their stack effect on an OperandStack. Runtime
 * failures come back as exception results instead of being thrown.
 */
package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

import pritevel.javaspec.utils.regex.Diagnostic;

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
	// Operands come off in reverse push order: the value first, then the index, then the array
	// reference.
	Diagnostic value = ctx.pop();
	int index = ctx.pop().intValue();
	Object array = ctx.pop().getObject();
	if (array == null) return ExecutionResult.ofException(
	    new NullPointerException());
	if (index < 0) return ExecutionResult.ofException(
	    new ArrayIndexOutOfBoundsException());
	// An index past the end, a wrong array class or an incompatible reference store throws a
	// RuntimeException, which is caught below and returned as an exception result.
	try {
	    switch (opcode) {
	    case opc_iastore:
		((int[])array)[index] = value.intValue();
		break;
	    case opc_fastore:
		((float[])array)[index] = value.floatValue();
		break;
	    case opc_lastore:
		((long[])array)[index] = value.longValue();
		break;
	    case opc_dastore:
		((double[])array)[index] = value.doubleValue();
		break;
	    case opc_aastore:
		((Object[])array)[index] = value.getObject();
		break;
	    case opc_castore:
		((char[])array)[index] = (char)value.intValue();
		break;
	    // One opcode serves both byte and boolean arrays, so the array's runtime class picks the
	    // branch; any nonzero int stores true.
	    case opc_bastore: {
	        int i = value.intValue();
		if (array instanceof byte[]) {
		    ((byte[])array)[index] = (byte)i;
		} else {
		    ((boolean[])array)[index] = (i != 0);
		}
		break;
	    }
	    case opc_sastore:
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
