/*
 * Decodes a local-variable load instruction from a bytecode array and fixes its slot index at
 * construction. It then replays the load by copying that slot's value onto either a MethodFrame or
 * an OperandStack. The generic forms take the slot from the operand byte, and the _0 to _3 forms
 * take it from the opcode itself.
 */
package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

public class LocalLoadInst extends Instruction {
	public LocalLoadInst(byte [] binary, int loc, int len) {
		super(binary, loc, len);

		switch (opcode) {
			case opc_iload:
			case opc_lload:
			case opc_fload:
			case opc_dload:
			case opc_aload:
				// Masking with 0xff reads the operand as unsigned, so a byte of -56 gives slot 200
				// rather than a negative index.
				this.index = binary[loc+1]&0xff;
				break;
			case opc_iload_0:
			case opc_lload_0:
			case opc_fload_0: 
			case opc_dload_0: 
			case opc_aload_0: 
				this.index = 0;
				break;
			case opc_iload_1:
			case opc_lload_1:
			case opc_fload_1: 
			case opc_dload_1: 
			case opc_aload_1: 
				this.index = 1;
				break;
			case opc_iload_2:
			case opc_lload_2:
			case opc_fload_2: 
			case opc_dload_2: 
			case opc_aload_2: 
				this.index = 2;
				break;
			case opc_iload_3:
			case opc_lload_3:
			case opc_fload_3: 
			case opc_dload_3: 
			case opc_aload_3: 
				this.index = 3;
				break;
			default:
				throw new Error(opcode + " not valid opcode for LocalLoadInst");
		}
	}

	public int getIndex() {
		return this.index;
	}

	public void resolve(ConstantPool pool, Hashtable xref, ClassContext context, ResolveContext resolveContext) {

	}

	public int getStackDelta() {
		return 1;
	}

	public ExecutionResult execute(MethodFrame frame) {
		// Pushes exactly one entry, which matches getStackDelta returning 1.
		frame.push(frame.getLocalValue(index));

		return null;
	}

	/**
	 * Does the same load as execute, applied to the simulated stack; both versions return null.
	 */
	public ExecutionResult executeOnFrame(OperandStack sim) {
		sim.push(sim.getLocalValue(index));

		return null;
	}

	protected int index;
}
