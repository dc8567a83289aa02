package pritevel.javaspec.utils.bytecode;

import java.util.Hashtable;

public class BranchInstruction extends Instruction
{
	Instruction target;

	public BranchInstruction (byte[] bytes, int off, int len)
	{
		super(bytes, off, len);
	}

	/**
	 * Links the branch to the instruction at its target offset. If no instruction starts at that
	 * offset, target is left null.
	 */
	public void resolve (ConstantPool CP, Hashtable targets, ClassContext context, ResolveContext rc)
	{
		switch (opcode)
		{
		// Opcode 169 takes its destination from a local at run time, so there is nothing to
		// resolve here.
		case 169:
			return;
		case 200:
		case 201:
		{
			// The 4-byte offset is relative to this instruction's own offset.
			int target_offset = getInt(1);
			target = (Instruction) targets.get(new Integer(target_offset + getOffset()));
			return ;
		}
		default:
		{
			// This is a signed 16-bit offset relative to this instruction. A branch at 10 with
			// offset -4 targets 6.
			int target_offset = getSignedShort(1);
			target = (Instruction) targets.get(new Integer(target_offset + getOffset()));
		}
		}
	}

	/**
	 * Unconditional jumps have one successor, and conditional ones list the fall-through first. -1
	 * marks an unresolved target, as with 169.
	 */
	public int[] getTargetOffsets ()
	{
		int branch_offset = -1;
		if (target != null) {
			branch_offset = target.getOffset();
		}
		switch (opcode)
		{
		case 167:
		case 168:
		case 169:
		case 200:
		case 201:
			return new int[] {branch_offset};
		default:
			return new int[] {getNextOffset(), branch_offset};
		}
	}

	/**
	 * Single-operand tests pop 1, two-operand compares pop 2, and 168 and 201 push a return
	 * address.
	 */
	public int getStackDelta ()
	{
		switch (opcode)
		{
		case 153:
		case 154:
		case 155:
		case 156:
		case 157:
		case 158:
		case 198:
		case 199:
			return -1;
		case 159:
		case 160:
		case 161:
		case 162:
		case 163:
		case 164:
		case 165:
		case 166:
			return -2;
		case 167:
		case 169:
		case 200:
			return 0;
		case 168:
		case 201:
			return 1;
		}
		throw new Error("Illegal opcode " + opcode);
	}

	public boolean isSubroutineCall ()
	{
		if ((opcode == 168 || opcode == 201))
			return true;
		return false;
	}

	public ExecutionResult execute (MethodFrame frame)
	{
		// A null result means fall through to the next instruction.
		switch (opcode)
		{
		case 153:
			if (frame.pop().intValue() == 0)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		case 154:
			if (frame.pop().intValue() != 0)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		case 155:
			if (frame.pop().intValue() < 0)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		case 156:
			if (frame.pop().intValue() >= 0)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		case 157:
			if (frame.pop().intValue() > 0)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		case 158:
			if (frame.pop().intValue() <= 0)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		case 159:
		{
			// The value pushed last comes off first, so each compare tests the earlier operand
			// against the later one.
			int values = frame.pop().intValue();
			if (frame.pop().intValue() == values)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case 160:
		{
			int values = frame.pop().intValue();
			if (frame.pop().intValue() != values)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case 161:
		{
			int values = frame.pop().intValue();
			if (frame.pop().intValue() < values)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case 162:
		{
			int values = frame.pop().intValue();
			if (frame.pop().intValue() >= values)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case 163:
		{
			int values = frame.pop().intValue();
			if (frame.pop().intValue() > values)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case 164:
		{
			int values = frame.pop().intValue();
			if (frame.pop().intValue() <= values)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case 165:
		{
			// This compares reference identity, not equals().
			Object popped = frame.pop().getObject();
			if (frame.pop().getObject() == popped)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case 166:
		{
			Object popped = frame.pop().getObject();
			if (frame.pop().getObject() != popped)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case 167:
			return ExecutionResult.ofInstruction(target);
		case 168:
			// push the return address (offset of the instruction after this jsr)
			frame.pushInt(getOffset() + 3);
			return ExecutionResult.ofInstruction(target);
		case 169:
			// The local at index bytes[1], read unsigned (0..255), holds the return offset pushed
			// by 168 or 201. That offset is mapped back to its instruction.
			return ExecutionResult.ofInstruction(frame.getInstruction(frame.getLocalInt(bytes[1] & 0xff)));
		case 198:
		{
			if (frame.pop().getObject() == null)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case 199:
		{
			if (frame.pop().getObject() != null)
			{
				return ExecutionResult.ofInstruction(target);
			}
			break;
		}
		case 200:
			return ExecutionResult.ofInstruction(target);
		case 201:
			// push the return address (offset of the instruction after this jsr_w)
			frame.pushInt(getOffset() + 5);
			return ExecutionResult.ofInstruction(target);
		default:
			throw new Error("Illegal opcode " + opcode);
		}
		return null;
	}

	public ExecutionResult executeOnFrame (OperandStack stack)
	{
		int i;
		// Only the stack shape is modelled and no branch is taken, so the result names no
		// instruction.
		for (i=0 ; i<getPopCount() ; i++)
		{
			stack.pop();
		}
		if ((opcode == 168 || opcode == 201))
		{
			stack.push(new Value(5, String.valueOf(getNextOffset()), true));
		}
		return ExecutionResult.ofInstruction(null);
	}

	public String args ()
	{
		if (opcode == 169)
		{
			return " " + (bytes[1] & 0xff);
		}
		// This requires resolve to have set target.
		return " " + target.getOffset();
	}
}
