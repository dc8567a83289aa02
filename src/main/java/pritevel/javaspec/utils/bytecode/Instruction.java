package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;

/**
 * One bytecode instruction of a method. bytes (also named code) holds the instruction's own bytes,
 * the opcode first, so operand offsets are relative to the instruction; offset is its position in
 * the method's code. create picks the subclass for an opcode.
 */
public abstract class Instruction implements ClassMember {

	protected static final String lineSeparator = LineSeparatorConstants.LINE_SEPARATOR;

	protected int opcode;
	protected byte[] bytes;
	protected byte[] code;
	protected int offset;

	public Instruction(byte[] code, int pc, int len) {
		bytes = new byte[len];
		System.arraycopy(code, pc, bytes, 0, len);
		this.code = bytes;
		opcode = bytes[0] & 0xff;
		offset = pc;
	}

	public static Instruction create(byte[] code, int pc, int len) {
		int op = code[pc] & 0xff;
		if (op == opc_nop) return new ObjectInstruction(code, pc, len);
		if (op <= opc_ldc2_w) return new ConstantPushInst(code, pc, len);
		if (op <= opc_aload_3) return new LocalLoadInst(code, pc, len);
		if (op <= opc_saload) return new ArrayLoadInstruction(code, pc, len);
		if (op <= opc_astore_3) return new LocalStoreInst(code, pc, len);
		if (op <= opc_sastore) return new ArrayStoreInstruction(code, pc, len);
		if (op <= opc_swap) return new StackOpcodeInstruction(code, pc, len);
		if (op <= opc_dcmpg) return new ArithmeticInstruction(code, pc, len);
		if (op <= opc_ret) return new BranchInstruction(code, pc, len);
		if (op <= opc_lookupswitch) return new SwitchInstruction(code, pc, len);
		if (op <= opc_return) return new ReturnInstruction(code, pc, len);
		if (op <= opc_getstatic) return new FieldInstruction(code, pc, len);
		if (op == opc_putstatic) return new FieldStoreInstruction(code, pc, len);
		if (op == opc_getfield) return new FieldInstruction(code, pc, len);
		if (op == opc_putfield) return new FieldStoreInstruction(code, pc, len);
		if (op <= opc_invokedynamic) return new InvokeInstruction(code, pc, len);
		if (op == opc_athrow) return new ReturnInstruction(code, pc, len);
		if (op == opc_wide) return new WideInstruction(code, pc, len);
		if (op > opc_jsr_w) throw new Error("invalid opcode " + op);
		if (op >= opc_ifnull) return new BranchInstruction(code, pc, len);
		return new ObjectInstruction(code, pc, len);
	}

	public abstract void resolve(ConstantPool pool, Hashtable targets, ClassContext context, ResolveContext rc);

	/**
	 * Runs the instruction on the frame. null means go on with the next instruction.
	 */
	public abstract ExecutionResult execute(MethodFrame frame);

	/**
	 * Runs the instruction on a stack of described values instead of real ones.
	 */
	public abstract ExecutionResult executeOnFrame(OperandStack stack);

	/**
	 * The change in the number of stack entries.
	 */
	public abstract int getStackDelta();

	public int getPopCount() {
		int delta = getStackDelta();
		return delta < 0 ? -delta : 0;
	}

	public int getPopWords() {
		return getPopCount();
	}

	public boolean canFallThrough() {
		return true;
	}

	public int[] getSuccessors() {
		return new int[] { getNextOffset() };
	}

	public int getOffset() {
		return offset;
	}

	public int getNextOffset() {
		return offset + bytes.length;
	}

	/**
	 * Bytes between the opcode and the next 4-byte boundary of the method's code.
	 */
	public int getPadding() {
		return (4 - (offset + 1) % 4) % 4;
	}

	/** Unsigned big-endian 16 bits at index i of the instruction. */
	public int getShort(int i) {
		return (bytes[i] & 0xff) << 8 | (bytes[i + 1] & 0xff);
	}

	public int getSignedShort(int i) {
		return (short) getShort(i);
	}

	public int getInt(int i) {
		return (bytes[i] & 0xff) << 24 | (bytes[i + 1] & 0xff) << 16 | (bytes[i + 2] & 0xff) << 8
				| (bytes[i + 3] & 0xff);
	}

	public int getIncrement(int i) {
		return getSignedShort(i);
	}

	public String args() {
		String s = "";
		for (int i = 1; i < bytes.length; i++) {
			s += " " + bytes[i];
		}
		return s;
	}

	public String toString() {
		return offset + ": " + opcNames[opcode] + args();
	}
}
