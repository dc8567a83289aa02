/*
 * Models the JVM branch opcodes: the conditional if-tests, goto, jsr, ret and the wide goto_w and
 * jsr_w. resolve turns the jump operand, which is relative to this instruction, into the
 * Instruction found at that absolute offset in the targets table, so it has to run before execute,
 * getTargetOffsets or args can use the target. execute interprets the branch against a MethodFrame
 * by popping its operands and returning the target when the jump is taken, or null to fall
 * through. executeOnFrame replays only the stack effect on an OperandStack.
 */
package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

public class BranchInstruction extends Instruction
{
	/**
	 * Destination instruction set by resolve; null for ret, and null when no instruction starts at
	 * the computed offset.
	 */
	Instruction target;

	public BranchInstruction (byte[] bytes, int off, int len)
	{
		super(bytes, off, len);
	}

	/**
	 * The lookup key is the instruction's own offset plus the operand, so a goto at offset 10 with
	 * operand -4 resolves to the instruction keyed 6.
	 */
	public void resolve (ConstantPool CP, Hashtable targets, ClassContext context, ResolveContext rc)
	{
		switch (opcode)
		{
		// ret takes its destination from a local at run time, so there is nothing to
		// resolve here.
		case opc_ret:
			return;
		case opc_goto_w:
		case opc_jsr_w:
		{
			// The wide forms carry a four-byte signed offset starting at byte 1.
			int target_offset = getInt(1);
			target = (Instruction) targets.get(new Integer(target_offset + getOffset()));
			return ;
		}
		default:
		{
			// Every other branch uses a signed 16-bit offset, so backward jumps come out negative.
			int target_offset = getSignedShort(1);
			target = (Instruction) targets.get(new Integer(target_offset + getOffset()));
		}
		}
	}

	/**
	 * Unconditional jumps have one successor, and conditional ones list the fall-through first. -1
	 * marks an unresolved target, as with ret.
	 */
	public int[] getTargetOffsets ()
	{
		// Stays -1 when resolve found no target, including for ret.
		int branch_offset = -1;
		if (target != null) {
			branch_offset = target.getOffset();
		}
		switch (opcode)
		{
		case opc_goto:
		case opc_jsr:
		case opc_ret:
		case opc_goto_w:
		case opc_jsr_w:
			return new int[] {branch_offset};
		default:
			// The fall-through successor is the instruction right after this one.
			return new int[] {getNextOffset(), branch_offset};
		}
	}

	/**
	 * Single-operand tests pop 1, two-operand compares pop 2, and jsr and jsr_w push a return
	 * address.
	 */
	public int getStackDelta ()
	{
		switch (opcode)
		{
		case opc_ifeq:
		case opc_ifne:
		case opc_iflt:
		case opc_ifge:
		case opc_ifgt:
		case opc_ifle:
		case opc_ifnull:
		case opc_ifnonnull:
			return -1;
		case opc_if_icmpeq:
		case opc_if_icmpne:
		case opc_if_icmplt:
		case opc_if_icmpge:
		case opc_if_icmpgt:
		case opc_if_icmple:
		case opc_if_acmpeq:
		case opc_if_acmpne:
			return -2;
		case opc_goto:
		case opc_ret:
		case opc_goto_w:
			return 0;
		case opc_jsr:
		case opc_jsr_w:
			return 1;
		}
		// Reached only when no case above matched, that is, when the opcode is not a branch.
		throw new Error("Illegal opcode " + opcode);
	}

	public boolean isSubroutineCall ()
	{
		if ((opcode == opc_jsr || opcode == opc_jsr_w))
			return true;
		return false;
	}

	public ExecutionResult execute (MethodFrame frame)
	{
		switch (opcode)
		{
		case opc_ifeq:
			if (frame.pop().intValue() == 0)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		case opc_ifne:
			if (frame.pop().intValue() != 0)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		case opc_iflt:
			if (frame.pop().intValue() < 0)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		case opc_ifge:
			if (frame.pop().intValue() >= 0)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		case opc_ifgt:
			if (frame.pop().intValue() > 0)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		case opc_ifle:
			if (frame.pop().intValue() <= 0)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		case opc_if_icmpeq:
		{
			// The top of the stack is the second operand and is popped first. For a stack holding
			// 3 under 5, if_icmplt pops 5 and then 3, and it branches because 3 < 5.
			int values = frame.pop().intValue();
			if (frame.pop().intValue() == values)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case opc_if_icmpne:
		{
			int values = frame.pop().intValue();
			if (frame.pop().intValue() != values)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case opc_if_icmplt:
		{
			int values = frame.pop().intValue();
			if (frame.pop().intValue() < values)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case opc_if_icmpge:
		{
			int values = frame.pop().intValue();
			if (frame.pop().intValue() >= values)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case opc_if_icmpgt:
		{
			int values = frame.pop().intValue();
			if (frame.pop().intValue() > values)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case opc_if_icmple:
		{
			int values = frame.pop().intValue();
			if (frame.pop().intValue() <= values)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case opc_if_acmpeq:
		{
			// Compares references by identity, not with equals.
			Object popped = frame.pop().getObject();
			if (frame.pop().getObject() == popped)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case opc_if_acmpne:
		{
			Object popped = frame.pop().getObject();
			if (frame.pop().getObject() != popped)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case opc_goto:
			return ExecutionResult.ofInstruction(target);
		case opc_jsr:
			// push the return address (offset of the instruction after this jsr)
			frame.pushInt(getOffset() + 3);
			return ExecutionResult.ofInstruction(target);
		case opc_ret:
			// The local at index bytes[1], read unsigned (0..255), holds the return offset pushed
			// by jsr or jsr_w. That offset is mapped back to its instruction.
			return ExecutionResult.ofInstruction(frame.getInstruction(frame.getLocalInt(bytes[1] & 0xff)));
		case opc_ifnull:
		{
			if (frame.pop().getObject() == null)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case opc_ifnonnull:
		{
			if (frame.pop().getObject() != null)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case opc_goto_w:
			return ExecutionResult.ofInstruction(target);
		case opc_jsr_w:
			// push the return address (offset of the instruction after this jsr_w)
			frame.pushInt(getOffset() + 5);
			return ExecutionResult.ofInstruction(target);
		default:
			throw new Error("Illegal opcode " + opcode);
		}
		// A null result means the branch was not taken, and MethodFrame.run then moves on to
		// getNextOffset.
		return null;
	}

	public ExecutionResult executeOnFrame (OperandStack stack)
	{
		int i;
		// Discards the operands this branch would consume, as counted by getPopCount.
		for (i=0 ; i<getPopCount() ; i++)
		{
			stack.pop();
		}
		if ((opcode == opc_jsr || opcode == opc_jsr_w))
		{
			// The pushed entry's text is the offset after this instruction, matching the return
			// address that execute pushes.
			stack.push(new Value(5, String.valueOf(getNextOffset()), true));
		}
		return ExecutionResult.ofInstruction(null);
	}

	public String args ()
	{
		if (opcode == opc_ret)
		{
			// ret prints its local-variable index, read unsigned, instead of a target.
			return " " + (bytes[1] & 0xff);
		}
		return " " + target.getOffset();
	}
}
