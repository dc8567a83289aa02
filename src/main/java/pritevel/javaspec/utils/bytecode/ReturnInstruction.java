/*
 * Ends a method, either by returning a value or void or, for athrow, by throwing the object on top
 * of the stack. getSuccessors marks both exits with negative codes. execute hands the returned
 * value or Throwable to the caller through an ExecutionResult, while executeOnFrame only pops the
 * operand and gives back results with null contents.
 */
package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

import pritevel.javaspec.utils.regex.Diagnostic;

public class ReturnInstruction extends Instruction {

	public ReturnInstruction(byte[] code, int pc, int len) {
		super(code, pc, len);
	}

	public int[] getSuccessors() {
		// athrow leaves by a throw, the others by a return
		return new int[] { opcode == opc_athrow ? -3
				: -2 };
	}

	public void resolve(ConstantPool pool, Hashtable aliasMap,
			ClassContext context, ResolveContext resolveContext) {

	}

	public int getStackDelta() {
		// Plain return pops nothing; the value returns and athrow each pop one entry.
		return opcode == opc_return ? 0 : -1;
	}

	public ExecutionResult execute(MethodFrame t) {
		switch (opcode) {
		case opc_areturn:
		case opc_dreturn:
		case opc_freturn:
		case opc_lreturn:
		case opc_ireturn:
			// The popped stack entry itself becomes the result, so its type travels with the
			// value.
			return ExecutionResult.ofDiagnostic(t.pop());
		case opc_return:
			// A void return is given as a Void.TYPE entry with a null value, so the result is
			// never missing.
			return ExecutionResult.ofDiagnostic(new Diagnostic(Void.TYPE, null));
		case opc_athrow:
			// The object on top must be a Throwable, or the cast throws.
			return ExecutionResult.ofException((Throwable) t.pop().getObject());
		default:
			throw new Error(opcode + " is not valid for ReturnInst");
		}
	}

	public ExecutionResult executeOnFrame(OperandStack t) {
		switch (opcode) {
		case opc_areturn:
		case opc_dreturn:
		case opc_freturn:
		case opc_lreturn:
		case opc_ireturn:
			t.pop();
			// Symbolic mode keeps only whether the method returned or threw, not the value.
			return ExecutionResult.ofDiagnostic(null);
		case opc_return:
			return ExecutionResult.ofDiagnostic(null);
		case opc_athrow:
			t.pop();
			return ExecutionResult.ofException(null);
		default:
			throw new Error(opcode + " is not valid for ReturnInst");
		}
	}

}
