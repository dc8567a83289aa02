/*
 * Carries out the wide form of a local-variable load, store, iinc or ret, whose opcode is at
 * code[1] and whose local index is a 16-bit operand at offset 2. iinc also reads an increment at
 * offset 4. execute works on real locals and executeOnFrame on symbolic Values; ret jumps to an
 * instruction found from a return address in execute, and to an unknown target in executeOnFrame.
 */
package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

public class WideInstruction extends Instruction {

	public WideInstruction(byte[] code, int pc, int len) {
		super(code, pc, len);
	}

	public int[] getSuccessors() {
		// The mask gives an unsigned opcode in the range 0 to 255.
		if ((code[1] & 0xff) == opc_ret) {
			// A wide ret has no fixed successor, so -1 is returned instead of the next pc.
			return new int[] { -1 };
		} else
			return super.getSuccessors();
	}

	public int getIndex() {
		return getShort(2);
	}

	public int getStackDelta() {
		// Each store pops one entry and each load pushes one, whatever the width of the value;
		// iinc and ret leave the stack unchanged.
		switch (code[1] & 0xff) {
		case opc_istore:
		case opc_lstore:
		case opc_fstore:
		case opc_dstore:
		case opc_astore:
			return -1;
		case opc_iload:
		case opc_lload:
		case opc_fload:
		case opc_dload:
		case opc_aload:
			return 1;
		default: // iinc, ret
			return 0;
		}
	}

	public void resolve(ConstantPool pool, Hashtable aliasMap,
			ClassContext context, ResolveContext resolveContext) {

	}

	public ExecutionResult execute(MethodFrame t) {
		int index = getShort(2);
		switch (code[1] & 0xff) {
		case opc_iinc:
			int incr = getIncrement(4);
			t.setLocalInt(index, t.getLocalInt(index) + incr);
			return null;
		case opc_ret:
			// The local holds the return address as an int, which is used to find the target
			// instruction.
			return ExecutionResult.ofInstruction(t.getInstruction(t.getLocalInt(index)));
		case opc_istore:
		case opc_lstore:
		case opc_fstore:
		case opc_dstore:
		case opc_astore:
			t.setLocal(getShort(2), t.pop());
			return null;
		case opc_iload:
		case opc_lload:
		case opc_fload:
		case opc_dload:
		case opc_aload:
			t.push(t.getLocalValue(getShort(2)));
			return null;
		default:
			throw new Error("target opcode of wide is invalid "
					+ (code[1] & 0xff));
		}
	}

	public ExecutionResult executeOnFrame(OperandStack t) {
		int index = getShort(2);
		switch (code[1] & 0xff) {
		case opc_iload:
		case opc_lload:
		case opc_fload:
		case opc_dload:
		case opc_aload:
			t.push(t.getLocalValue(index));
			return null;
		case opc_istore:
		case opc_lstore:
		case opc_fstore:
		case opc_dstore:
		case opc_astore:
			t.setLocal(getShort(2), t.pop());
			return null;
		case opc_iinc:
			int incr = getIncrement(4);
			// The increment is kept as text, e.g. local "i" with increment 300 gives the int Value
			// "i+300".
			t.setLocal(index, new Value(0, ((t.getLocalValue(index)) + "+" + incr), 
					false));
			return null;
		case opc_ret:
			// A symbolic return address is only text, so no target instruction can be found.
			return ExecutionResult.ofInstruction(null);
		default:
			throw new Error("target opcode of wide is invalid " + (code[1] & 0xff));
		}
	}

	public String args() {
		// For example, iinc on local 300 with increment 5 is shown as " iinc 300 5".
		String s = " " + ClassMember.opcNames[code[1] & 0xff] + " "
				+ getShort(2);
		if ((code[1] & 0xff) == opc_iinc)
			s += " " + getIncrement(4);
		return s;
	}
}
