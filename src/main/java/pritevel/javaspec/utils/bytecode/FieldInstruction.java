package pritevel.javaspec.utils.bytecode;

import java.lang.reflect.Field;
import java.util.Hashtable;

import pritevel.javaspec.utils.regex.Diagnostic;
import pritevel.javaspec.utils.reflect2.TypeNames;
import pritevel.javaspec.utils.tools.classfile.FieldRef;

public class FieldInstruction extends Instruction
{
	FieldRef fieldRef;
	String   signature;
	String   className;
	String   fname;

	public FieldInstruction (byte[] bytes, int off, int len)
	{
		super(bytes ,  off ,  len);
	}

	/**
	 * The two bytes after the opcode index the FieldRef. Any failure becomes an Error naming that
	 * index.
	 */
	public void resolve (ConstantPool CP, Hashtable targets, ClassContext context, ResolveContext rc)
	{
		try
		{
			fieldRef  = (FieldRef) CP.getConstant(getShort(1));
			signature = TypeNames.convert(fieldRef.getNameAndType().getType());
			className = fieldRef.getClassRef().getName();
			fname     = fieldRef.getNameAndType().getName();
		}
		catch (Exception e)
		{
			throw new Error("error resolving constant # " + getShort(1));
		}
	}

    public FieldRef getConstantRef()
    {
        return fieldRef;
    }


	/**
	 * getstatic reads a static field and pops nothing. Other opcodes pop an object reference.
	 */
	public int getPopCount ()
	{
		if (opcode == opc_getstatic) return 0;
		return 1;
	}

	public int getStackDelta ()
	{
		if (opcode == opc_getstatic) return 1;
		return 0;
	}

	static Field findField (Class c, String name) throws NoSuchFieldException
	{
		for (Class k = c; k != null; k = k.getSuperclass())
		{
			try
			{
				return k.getDeclaredField(name);
			}
			catch (NoSuchFieldException e)
			{
				// try the superclass next
			}
		}
		return c.getField(name);
	}

	public ExecutionResult execute (MethodFrame frame)
	{
		if (opcode == opc_getfield || opcode == opc_getstatic)
		{
			try
			{
				// The field may be declared on a superclass of className.
				Field field = findField(Class.forName(className), fname);
				Class type = field.getType();
				Object object = null;
				if (opcode == opc_getfield)
				{
                                        object = frame.pop().getObject();
					// A null receiver is returned as an exception result, so the frame's handler
					// table can catch it.
					if (object == null)
					{
						return ExecutionResult.ofException(new NullPointerException());
					}
				}
				// For getstatic, object stays null, which Field.get ignores for static fields.
				Object value = field.get(object);
				frame.push(new Diagnostic(type, value));
			}
			catch (Throwable t)
			{
				throw new Error(t.toString());
			}
			return null;
		}
		throw new Error("invalid code " + opcode);
	}

	public ExecutionResult executeOnFrame (OperandStack stack)
	{
		String obj  = className;
		String name = fname;
		String type = signature;
		// Builds the expression text from the popped receiver's text for getfield, and from the class
		// name otherwise.
		if (opcode == opc_getfield)
		{
			obj = stack.pop().toString();
		}
		stack.push(new Value(type, obj + "." + name, false));
		return null;
	}

	public String args ()
	{
		return " #" + getShort(1) + " (" + fieldRef.getSignature() + ")";
	}
}
