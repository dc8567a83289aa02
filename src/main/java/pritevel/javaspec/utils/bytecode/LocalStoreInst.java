/*
 * Decodes a local-variable store instruction from a bytecode array and fixes its slot index at
 * construction. It then replays the store by popping the top value off a MethodFrame or an
 * OperandStack into that slot. The generic forms take the slot from the next byte, and the _0 to
 * _3 forms take it from the opcode.
 */
package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

public class LocalStoreInst extends Instruction {
	public LocalStoreInst(byte [] binary, int loc, int len) {
		super(binary, loc, len);

		switch (opcode) {
			case opc_istore:
			case opc_lstore:
			case opc_fstore:
			case opc_dstore:
			case opc_astore:
				// The 0xff mask keeps the one-byte operand unsigned, so the slot falls in the
				// range 0 to 255.
				this.index = binary[loc+1]&0xff;
				break;
			case opc_istore_0:
			case opc_lstore_0:
			case opc_fstore_0: 
			case opc_dstore_0: 
			case opc_astore_0: 
				this.index = 0;
				break;
			case opc_istore_1:
			case opc_lstore_1:
			case opc_fstore_1: 
			case opc_dstore_1: 
			case opc_astore_1: 
				this.index = 1;
				break;
			case opc_istore_2:
			case opc_lstore_2:
			case opc_fstore_2: 
			case opc_dstore_2: 
			case opc_astore_2: 
				this.index = 2;
				break;
			case opc_istore_3:
			case opc_lstore_3:
			case opc_fstore_3: 
			case opc_dstore_3: 
			case opc_astore_3: 
				this.index = 3;
				break;
			default:
				throw new Error(opcode + " not valid opcode for LocalStoreInst");
		}
	}

	public int getStackDelta() {
		return -1;
	}

	public int getIndex() {
		return this.index;
	}

	public void resolve(ConstantPool pool, Hashtable xref, ClassContext context, ResolveContext resolveContext) {

	}

	public ExecutionResult execute(MethodFrame frame) {
		// Pops one entry, which matches the -1 reported by getStackDelta.
		frame.setLocal(index, frame.pop());

		return null;
	}

	/**
	 * Mirrors execute on the simulated stack; the pop is evaluated before setLocal runs, and null
	 * is returned.
	 */
	public ExecutionResult executeOnFrame(OperandStack sim) {
		sim.setLocal(index, sim.pop());

		return null;
	}

	protected int index;
}
