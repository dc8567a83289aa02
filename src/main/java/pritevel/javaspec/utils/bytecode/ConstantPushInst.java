/*
 * Gives each constant-push opcode its value: the inline opcodes compute it from the opcode or its
 * operand bytes, while the ldc forms need resolve to fetch it from the pool first. execute and
 * executeOnFrame both go through getConstant; execute pushes real values, and executeOnFrame
 * pushes a Value carrying the type and source text.
 */
package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

import pritevel.javaspec.utils.tools.classfile.ClassRef;

/**
 * Pushes a constant: aconst_null, iconst_m1 to dconst_1, bipush, sipush and the ldc forms, whose
 * value comes from the constant pool.
 */
public class ConstantPushInst extends Instruction {
	/**
	 * Set only by resolve, and only for the ldc forms; it stays null otherwise.
	 */
	Object constant;

	public ConstantPushInst(byte[] code, int pc, int len) {
		super(code, pc, len);
	}

	public void resolve(ConstantPool pool, Hashtable targets, ClassContext context, ResolveContext rc) {
		int index;
		switch (opcode) {
		case opc_ldc:
			// The mask makes the index unsigned, so the byte 0xC8 indexes entry 200, not -56.
			index = bytes[1] & 0xff;
			break;
		case opc_ldc_w:
		case opc_ldc2_w:
			index = getShort(1);
			break;
		default:
			// Other opcodes carry their value inline and need no pool lookup.
			return;
		}
		try {
			constant = pool.getConstant(index);
		} catch (Exception e) {
			throw new Error("error resolving constant # " + index);
		}
	}

	public int getStackDelta() {
		// Pushes one entry even for long and double, since the stack counts entries, not words.
		return 1;
	}

	/**
	 * The constant as an Integer, Long, Float, Double, String or ClassRef; null for aconst_null.
	 */
	public Object getConstant() {
		switch (opcode) {
		case opc_aconst_null: return null;
		case opc_lconst_0: return new Long(0);
		case opc_lconst_1: return new Long(1);
		case opc_fconst_0: return new Float(0);
		case opc_fconst_1: return new Float(1);
		case opc_fconst_2: return new Float(2);
		case opc_dconst_0: return new Double(0);
		case opc_dconst_1: return new Double(1);
		// bipush sign-extends its byte, so 0xFF pushes -1.
		case opc_bipush: return new Integer(bytes[1]);
		case opc_sipush: return new Integer(getSignedShort(1));
		case opc_ldc:
		case opc_ldc_w:
		case opc_ldc2_w: return constant;
		default: return new Integer(opcode - opc_iconst_0); // iconst_m1 to iconst_5
		}
	}

	public ExecutionResult execute(MethodFrame frame) {
		Object c = getConstant();
		if (c instanceof Integer) {
			frame.pushInt(((Integer) c).intValue());
		} else if (c instanceof Long) {
			frame.pushLong(((Long) c).longValue());
		} else if (c instanceof Float) {
			frame.pushFloat(((Float) c).floatValue());
		} else if (c instanceof Double) {
			frame.pushDouble(((Double) c).doubleValue());
		} else if (c instanceof ClassRef) {
			// A class constant is turned into its Class object before it is pushed.
			frame.pushObject(ObjectInstruction.resolveClass((ClassRef) c));
		} else {
			frame.pushObject(c);
		}
		return null;
	}

	public ExecutionResult executeOnFrame(OperandStack stack) {
		Object c = getConstant();
		if (c == null) {
			stack.push(new Value("java.lang.Object", "null", false));
		} else if (c instanceof String) {
			stack.push(new Value("java.lang.String", "\"" + c + "\"", false));
		} else if (c instanceof ClassRef) {
			stack.push(new Value("java.lang.Class", ((ClassRef) c).getName() + ".class", false));
		} else {
			String type = c instanceof Integer ? "int" : c instanceof Long ? "long"
					: c instanceof Float ? "float" : "double";
			stack.push(new Value(type, c.toString(), false));
		}
		return null;
	}

	/**
	 * For an ldc that has not been resolved yet, this prints null.
	 */
	public String args() {
		// bipush, sipush and the ldc forms carry operands
		return bytes.length > 1 ? " " + getConstant() : "";
	}
}
