package pritevel.javaspec.utils.bytecode;

/**
 * The stack and locals of a method run on described values (Value) instead of real ones, as
 * Instruction.executeOnFrame uses them: each entry says what expression computed it.
 */
public class OperandStack {
	public String methodName;
	protected Value[] stack;
	protected int top;
	protected Value[] locals;

	public OperandStack(String methodName, int maxStack, int maxLocals) {
		this.methodName = methodName;
		stack = new Value[maxStack];
		locals = new Value[maxLocals];
	}

	public static boolean isWide(Value value) {
		return value.isTwoSlot();
	}

	public Value pop() {
		top--;
		return stack[top];
	}

	public void push(Value value) {
		stack[top] = value;
		top++;
	}

	public Value getLocalValue(int local) {
		return locals[local];
	}

	public void setLocal(int local, Value value) {
		locals[local] = value;
	}

	/**
	 * Every stack and local entry that is old, by identity, becomes now.
	 */
	public void replace(Value old, Value now) {
		for (int i = 0; i < top; i++) {
			if (stack[i] == old) {
				stack[i] = now;
			}
		}
		for (int i = 0; i < locals.length; i++) {
			if (locals[i] == old) {
				locals[i] = now;
			}
		}
	}
}
