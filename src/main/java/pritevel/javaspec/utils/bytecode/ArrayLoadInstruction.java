/*
 * Loads one element from a primitive or reference array and pushes it onto the operand stack. It
 * works in two modes: execute runs the load on real arrays held by a MethodFrame, and
 * executeOnFrame builds a symbolic Value for an OperandStack. The constant pool is not used, so
 * resolve does nothing.
 */
package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

import pritevel.javaspec.utils.utils.DebugLog;

public class ArrayLoadInstruction extends Instruction {

	public ArrayLoadInstruction(byte[] code, int pc, int len) {
		super(code, pc, len);
	}

	public void resolve(ConstantPool pool, Hashtable aliasMap,
			ClassContext context, ResolveContext resolveContext) {

	}

	public int getPopCount() {
		return 2;
	}

	public int getStackDelta() {
		return -1;
	}

	public ExecutionResult execute(MethodFrame t) {
		// The index is on top of the stack, with the array reference beneath it, so they must be
		// popped in this order.
		int i = t.pop().intValue();
		Object o = t.pop().getObject();
		if (o == null)
			return ExecutionResult.ofException(new NullPointerException());
		// An index past the end needs no check here: the Java array access throws, and the catch
		// below turns that into an exception result.
		if (i < 0)
			return ExecutionResult.ofException(new ArrayIndexOutOfBoundsException());

		try {
			switch (opcode) {
			case opc_iaload:
				t.pushInt(((int[]) o)[i]);
				break;
			case opc_laload:
				t.pushLong(((long[]) o)[i]);
				break;
			case opc_faload:
				t.pushFloat(((float[]) o)[i]);
				break;
			case opc_daload:
				t.pushDouble(((double[]) o)[i]);
				break;
			case opc_aaload:
				t.pushObject(((Object[]) o)[i]);
				break;
			case opc_baload:
				// The baload opcode is used for both byte and boolean arrays, so the runtime class
				// picks the case; a boolean is pushed as 1 or 0.
				if (o instanceof byte[])
					t.pushInt(((byte[]) o)[i]);
				else
					t.pushInt(((boolean[]) o)[i] ? 1 : 0);
				break;
			case opc_caload:
				t.pushInt(((char[]) o)[i]);
				break;
			case opc_saload:
				t.pushInt(((short[]) o)[i]);
				break;
			default:
				throw new Error("invalid opcode " + opcode);
			}
		} catch (RuntimeException e) {
			return ExecutionResult.ofException(e);
		}

		// A null result is returned after a load that completed.
		return null;
	}

	public ExecutionResult executeOnFrame(OperandStack t) {
		String i = t.pop().toString();
		Value top = t.pop();
		String s = top.Type;
		String eType = s;
		try {
			// Dropping the last two characters gives the element type, e.g. "int[]" becomes "int";
			// a type shorter than two characters throws, and then the whole type is kept.
			eType = s.substring(0, s.length()-2);
		} catch (Exception e) {
			DebugLog.println(top  + " has type " + top.Type);
			DebugLog.println("in method: " + t.methodName);
		}
		// The description is built from the popped texts, e.g. array "a" and index "i" give
		// "a[i]".
		t.push(new Value(eType, top + "[" + i + "]", false));
		return null;
	}

}
