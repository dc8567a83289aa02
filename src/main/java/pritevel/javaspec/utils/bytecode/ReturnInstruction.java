package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

import pritevel.javaspec.utils.regex.Diagnostic;

public class ReturnInstruction extends Instruction {

	public ReturnInstruction(byte[] code, int pc, int len) {
		super(code, pc, len);
	}

	public int[] getSuccessors() {
		// athrow leaves by a throw, the others by a return
		return new int[] { opcode == 191 ? -3
				: -2 };
	}

	public void resolve(ConstantPool pool, Hashtable aliasMap,
			ClassContext context, ResolveContext resolveContext) {

	}

	/**
	 * return (177) pops nothing; typed returns and athrow pop one entry.
	 */
	public int getStackDelta() {
		return opcode == 177 ? 0 : -1;
	}

	public ExecutionResult execute(MethodFrame t) {
		switch (opcode) {
		// Typed returns hand back the popped value.
		case 176:
		case 175:
		case 174:
		case 173:
		case 172:
			return ExecutionResult.ofDiagnostic(t.pop());
		case 177:
			// A void return still yields a Diagnostic, typed Void.TYPE.
			return ExecutionResult.ofDiagnostic(new Diagnostic(Void.TYPE, null));
		case 191:
			// The popped reference is cast to Throwable and reported as the exception.
			return ExecutionResult.ofException((Throwable) t.pop().getObject());
		default:
			throw new Error(opcode + " is not valid for ReturnInst");
		}
	}

	/**
	 * Only keeps the stack balanced; no value or exception is reported.
	 */
	public ExecutionResult executeOnFrame(OperandStack t) {
		switch (opcode) {
		case 176:
		case 175:
		case 174:
		case 173:
		case 172:
			t.pop();
			return ExecutionResult.ofDiagnostic(null);
		case 177:
			return ExecutionResult.ofDiagnostic(null);
		case 191:
			t.pop();
			return ExecutionResult.ofException(null);
		default:
			throw new Error(opcode + " is not valid for ReturnInst");
		}
	}

}
