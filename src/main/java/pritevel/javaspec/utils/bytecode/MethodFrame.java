/*
 * Interprets one method's bytecode by keeping its operand stack and locals as Diagnostic arrays
 * sized from the code attribute's max stack and max locals. run starts at offset 0 and hands each
 * instruction this frame. Instructions work on the frame through push, pop and the local
 * accessors, and return an ExecutionResult. run reads that result as follows: null goes on to the
 * next offset, an instruction is a jump, an exception starts a search of the handler table, and a
 * Diagnostic is the method's return value.
 */
package pritevel.javaspec.utils.bytecode;

import java.io.PrintStream;

import pritevel.javaspec.utils.regex.Diagnostic;
import pritevel.javaspec.utils.tools.classfile.ExceptionTableEntry;
import pritevel.javaspec.utils.tools.classfile.MethodCodeAttribute;

public class MethodFrame extends MethodCode
{
	/**
	 * Slots 0 to stackTop-1 are live, and stackTop is the next free slot.
	 */
	protected Diagnostic[] Stack;
	protected int 	       stackTop;
	protected Diagnostic[] locals;
	protected ExceptionTableEntry[] exceptionHandlers;

	public MethodFrame (ConstantPool cp, String CLASS_NAME, MethodCodeAttribute attr, Diagnostic[] args)
	{
		super(attr, CLASS_NAME, cp);
		Stack         = new Diagnostic[attr.getMaxStack()];
		locals        = new Diagnostic[attr.getMaxLocals()];

		int i,offset;
		offset=0;
		// Arguments fill locals in order, with wide ones taking two slots. For arguments (int,
		// long, Object) the slots used are 0, 1 and 3, and slot 2 stays null.
		for (i=0 ; i<args.length ; i++)
		{
			locals[offset] = args[i];
			// long and double values occupy two local slots
			offset += (isWide(args[i]))? 2 : 1;
		}
		exceptionHandlers = attr.getExceptionTable();
		for (i=0 ; i<exceptionHandlers.length ; i++)
		{
			// Each handler is resolved against the constant pool once, so that handle can match
			// exception types while run executes.
			exceptionHandlers[i].resolve(cp);
		}
	}

	public Instruction getInstruction (int offset)
	{
		// Returns null when no instruction starts at that offset.
		return (Instruction) targetsByOffset.get(new Integer(offset));
	}

	public static boolean isWide (Diagnostic value)
	{
		if (value.isLong()) return true;
		if (value.isDouble()) return true;
		return false;
	}

	public Diagnostic getLocalValue (int local)
	{
		return locals[local];
	}

    public int getLocalInt(int local)
    {
		return locals[local].intValue();
    }
    public float getLocalFloat(int local)
    {
		return locals[local].floatValue();
    }
    public double getLocalDouble(int local)
    {
		return locals[local].doubleValue();
    }
    public long getLocalLong(int local)
    {
		return locals[local].longValue();
    }
    public Object getLocalObject(int local)
    {
		return locals[local].getObject();
    }


	public void setLocal (int local, Diagnostic value)
	{
		locals[local] = value;
	}

	public void setLocalInt (int local, int value)
	{
		locals[local] = new Diagnostic(value);
	}

	public void setLocalLong (int local, long value)
	{
		locals[local] = new Diagnostic(value);
	}

	public void setLocalFloat (int local, float value)
	{
		locals[local] = new Diagnostic(value);
	}

	public void setLocalDouble (int local, double value)
	{
		locals[local] = new Diagnostic(value);
	}

	public void setLocalObject (int local, Object value)
	{
		locals[local] = new Diagnostic(value);
	}

	public Diagnostic pop ()
	{
		// The popped slot is not cleared. The next push overwrites it.
		stackTop--;
		return Stack[stackTop];
	}

	public Diagnostic[] popValues (int length)
	{
		// Keeps stack order with the deepest value first: from a stack a, b, c, popValues(2)
		// returns [b, c].
		stackTop -= length;
		Diagnostic[] vargs = new Diagnostic[length];
		System.arraycopy(Stack, stackTop, vargs, 0, length);
		return vargs;
	}

    public void push (Diagnostic data)
    {
    	Stack[stackTop] = data;
    	stackTop++;
    }

    public void pushInt (int data)
    {
        push(new Diagnostic(data));
    }

    public void pushLong (long data)
	{
        push(new Diagnostic(data));
    }

	public void pushFloat (float data)
	{
        push(new Diagnostic(data));
    }

	public void pushDouble (double data)
	{
        push(new Diagnostic(data));
    }

	public void pushObject (Object data)
	{
        push(new Diagnostic(data));
    }

	/**
	 * Replaces every stack and local entry that holds obj, compared by identity, with a Diagnostic
	 * wrapping create. This way every copy of the obj reference in the frame sees the created
	 * object.
	 */
	public void replace (NewObjectRef obj, Object create)
	{
		int i;
		for (i=0 ; i<stackTop; i++)
		{
			Diagnostic value = Stack[i];
			if (value.isObject())
			{
				if (value.getObject() == obj)
				{
					Stack[i] = new Diagnostic(create);
				}
			}
		}
		for (i=0 ; i<locals.length ; i++)
		{
			Diagnostic value = locals[i];
			// Unset locals are null and are skipped. Entries below stackTop are always set.
			if (value != null && value.isObject() && value.getObject() == obj)
			{
				locals[i] = new Diagnostic(create);
			}
		}
	}

	public void debug (PrintStream o)
	{
		o.println( "Locals:" );
		for ( int i = 0; i < locals.length; i++ )
			o.println( i + ":" + (locals[i] != null ? ( locals[i].getType() + ": " + locals[i] ) : "null") );
		o.println( "Stack:" );
		// Prints from the top of the stack down.
		for ( int i = stackTop - 1 ; i >= 0; i-- )
			o.println( i + ":" + Stack[i].getType() + ": " + Stack[i] );

	}

	private ExecutionResult exec (Instruction instr) throws Throwable
        {
		try
		{
			return instr.execute(this);
		}
		catch ( Throwable e )
		{
			// Logs the failing instruction and the frame state, then rethrows the same throwable.
			System.err.println( "Executing: " + instr );
			debug( System.err );
			throw e;
		}
	}


	public Diagnostic run () throws Throwable
	{
		Instruction prev = getInstruction(0);
		for (;;)
		{
			ExecutionResult result = exec(prev);
			// The offset of the instruction that produced the result is needed to find an
			// exception handler that covers it.
			int offset = prev.getOffset();
			if (result == null)
			{
				prev = getInstruction(prev.getNextOffset());
				continue;
			}
			if (result.isException())
			{
				Throwable ex = (Throwable) result.getData();
				// find the first handler covering this offset
				int handler_offset = -1;
				// handle returns -1 when an entry does not match the offset or the exception. The
				// loop stops at the first match, so table order decides which handler wins.
				for (int i=0 ; i<exceptionHandlers.length && handler_offset == -1 ; i++)
					handler_offset = exceptionHandlers[i].handle(offset, ex);
				if (handler_offset == -1)
				{
					throw ex;
				}
				// The operand stack is emptied and then holds only the exception, as the handler
				// code expects when it starts.
				stackTop = 0;
				pushObject(ex);
				prev = getInstruction(handler_offset);
				continue;
			}
			if (result.isInstruction())
			{
				prev = (Instruction) result.getData();
				continue;
			}
			if (result.isDiagnostic())
			{
				// A Diagnostic result ends the method with that value.
				return (Diagnostic) result.getData();
			}
		}
	}
	public ExceptionTableEntry[] getExceptionHandlers ()
	{
		return exceptionHandlers;
	}
}
