/*
 * Handles the object and array opcodes in three ways: resolve binds a ClassRef from the constant
 * pool, execute runs the opcode on real objects in a MethodFrame, and executeOnFrame pushes
 * symbolic Values that pair a type name with a source-like expression. Stack counts come from the
 * opcode, and for MULTIANEWARRAY from its dimension byte. Any ClassRef use needs resolve to have
 * run first.
 */
package pritevel.javaspec.utils.bytecode;

import java.lang.reflect.Array;
import java.util.Hashtable;

import pritevel.javaspec.utils.reflect2.TypeNames;
import pritevel.javaspec.utils.tools.classfile.ClassRef;

public class ObjectInstruction extends Instruction {
    /**
     * Stays null until resolve runs, and after it for opcodes outside this list.
     */
    ClassRef classRef; // NEW, ANEWARRAY, MULTIANEWARRAY, CHECKCAST, INSTANCEOF

    public ObjectInstruction(byte[] bytes, int ndx, int len) {
	super(bytes, ndx, len);
    }

    public void resolve(ConstantPool pool,
			Hashtable offsetTable,
			ClassContext cxt,
			ResolveContext rxt) {
        switch (opcode) {
        case opc_anewarray:
        case opc_checkcast:
        case opc_instanceof:
        case opc_multianewarray:
        case opc_new:
             // The two bytes after the opcode form the pool index; a failed lookup or a
             // non-ClassRef entry is rethrown as an Error naming that index.
             try {
                classRef = (ClassRef)pool.getConstant(getShort(1));
	    } catch (Exception e) {
                throw new Error("error resolving constant # " + getShort(1));
	    }
            break;
        default:
	}
    }

    public ClassRef getClassRef() {
	return classRef;
    }

    public int getPopCount() {
	switch (opcode) {
	case opc_nop:		return 0;
	case opc_new:	return 0;
	case opc_newarray:	return 1;
	case opc_anewarray:	return 1;
	case opc_arraylength:	return 1;
	case opc_checkcast:	return 1;
	case opc_instanceof:	return 1;
	case opc_monitorenter:	return 1;
	case opc_monitorexit:	return 1;
	// One count is popped per dimension, read as the unsigned byte at offset 3.
	case opc_multianewarray:	return bytes[3] & 0xff;
	default:	return 0;
	}
    }

    public int getStackDelta() {
	switch (opcode) {
	case opc_nop:		return 0;
	case opc_new:	return 1;
	case opc_newarray:	return 0;
	case opc_anewarray:	return 0;
	case opc_arraylength:	return 0;
	case opc_checkcast:	return 0;
	case opc_instanceof:	return 0;
	case opc_monitorenter:	return -1;
	case opc_monitorexit:	return -1;
	// Pops the counts and pushes one array, so 3 dimensions give 1 - 3 = -2.
	case opc_multianewarray:	return 1 - (bytes[3] & 0xff);
	default:	return 0;
	}
    }

    // Execution methods
    public ExecutionResult execute(MethodFrame ctx) {
	switch (opcode) {
	case opc_nop: return null;

	case opc_new:
	    ctx.pushObject(new NewObjectRef(this));
	    return null;

	case opc_newarray: {
	    // The atype byte uses the JVM codes 4 to 11; a negative count makes the array constructor
	    // throw NegativeArraySizeException, which is not caught here.
	    byte type = bytes[1];
	    int count = ctx.pop().intValue();
	    Object array;
	    switch (type) {
	    case 4: array = new boolean[count]; break;
	    case 5: array = new char[count]; break;
	    case 6: array = new float[count]; break;
	    case 7: array = new double[count]; break;
	    case 8: array = new byte[count]; break;
	    case 9: array = new short[count]; break;
	    case 10: array = new int[count]; break;
	    case 11: array = new long[count]; break;
	    default: throw new Error("invalid type " + type);
	    }
	    ctx.pushObject(array);
	    return null;
	}

	case opc_anewarray: {
	    int count = ctx.pop().intValue();
	    ctx.pushObject(Array.newInstance(resolveClass(classRef), count));
	    return null;
	}

	case opc_arraylength:
	    ctx.pushInt(Array.getLength(ctx.pop().getObject()));
	    return null;

	case opc_checkcast: {
	    Class c = resolveClass(classRef);
	    Object o = ctx.pop().getObject();
	    // A null reference passes any cast unchanged.
	    if (o == null) {
		ctx.pushObject(o);
		return null;
	    }
	    if (!c.isInstance(o)) return ExecutionResult.ofException(
		new ClassCastException(classRef.getName()));
	    ctx.pushObject(o);
	    return null;
	}

	case opc_instanceof: {
	    Class c = resolveClass(classRef);
	    Object o = ctx.pop().getObject();
	    // A null reference is never an instance, so the result is 0.
	    if (o == null) {
		ctx.pushInt(0);
	    } else {
		ctx.pushInt(c.isInstance(o) ? 1 : 0);
	    }
	    return null;
	}

	case opc_monitorenter:
	    // The reference is popped only to balance the stack; Locks gets the frame, not this
	    // object.
	    ctx.pop().getObject();
	    Locks.lock(ctx);
	    return null;

	case opc_monitorexit:
	    ctx.pop().getObject();
	    Locks.unlock(ctx);
	    return null;

	case opc_multianewarray: {
	    int dimensions = bytes[3] & 0xff;
	    int[] sizes = new int[dimensions];
	    // Counts are popped in reverse so sizes[0] is the outermost dimension; pushes of 3 then 4
	    // give {3, 4}.
	    for (int i = dimensions - 1; i >= 0; --i) {
		sizes[i] = ctx.pop().intValue();
	    }
	    Class component = resolveClass(classRef);
	    // One component level is removed per dimension: int[][] with 2 dimensions becomes int, and
	    // Array.newInstance(int, {3, 4}) builds an int[3][4].
	    for (int d = 0; d < dimensions; ++d) {
		component = component.getComponentType();
	    }
	    ctx.pushObject(Array.newInstance(component, sizes));
	    return null;
	}

	default: throw new Error("invalid code " + opcode);
	}
    }

    // Verification methods
    public ExecutionResult executeOnFrame(OperandStack stack) {
	switch (opcode) {
	case opc_newarray: {
	    byte type = bytes[1];
	    String count = stack.pop().toString();
	    String typeName;
	    switch (type) {
	    case 4: typeName = "boolean"; break;
	    case 5: typeName = "char"; break;
	    case 6: typeName = "float"; break;
	    case 7: typeName = "double"; break;
	    case 8: typeName = "byte"; break;
	    case 9: typeName = "short"; break;
	    case 10: typeName = "int"; break;
	    case 11: typeName = "long"; break;
	    default: throw new Error("invalid type " + type);
	    }
	    // For example, an int array with count n pushes type int[] with the text new int[n].
	    stack.push(new Value(
		typeName + "[]",
		"new " + typeName + "[" + count + "]", false));
	    return null;
	}

	case opc_anewarray: {
	    String name = TypeNames.convert(classRef.getName());
	    // The count is popped while the argument is built, before the new Value is pushed.
	    stack.push(new Value(
		name + "[]",
		"new " + name + "[" + stack.pop() + "]", false));
	    return null;
	}

	case opc_arraylength: return verifyLength(stack);
	case opc_multianewarray: return verifyArray(stack);

	case opc_new:
	    stack.push(new Value(
		classRef.getName(), "uninitialized", false));
	    return null;

	case opc_monitorenter:
	    stack.pop();
	    return null;

	case opc_monitorexit:
	    stack.pop();
	    return null;

	case opc_instanceof: return verifyOf(stack);
	case opc_checkcast: return verifyCast(stack);

	case opc_nop: return null;
	default: throw new Error("invalid code " + opcode);
	}
    }

    private ExecutionResult verifyLength(OperandStack stack) {
	stack.push(new Value(0, stack.pop() + ".length", false));
	return null;
    }

    private ExecutionResult verifyArray(OperandStack stack) {
	String name = TypeNames.convert(classRef.getName());
	int dimensions = bytes[3] & 0xff;
	String extra = "";
	String brackets = "";
	// Counts pop innermost first and are prepended, so popping b and then a gives [a][b], and one
	// [] is added to the type per dimension.
	for (int i = dimensions - 1; i >= 0; --i) {
	    extra = "[" + stack.pop() + "]" + extra;
	    brackets = brackets + "[]";
	}
	stack.push(new Value(
	    name + brackets,
	    "new " + name + extra, false));

	return null;
    }

    private ExecutionResult verifyCast(OperandStack stack) {
	String name = classRef.getName();
	// A class Foo applied to an expression x gives the text (Foo)x with type Foo.
	stack.push(new Value(name, "(" + name + ")" + stack.pop(), false));
	return null;
    }

    private ExecutionResult verifyOf(OperandStack stack) {
	String name = classRef.getName();
	stack.push(new Value(0, stack.pop() + " instanceof " + name, false));
	return null;
    }

    /**
     * Any failure, a missing class included, is rethrown as an Error carrying the exception text.
     */
    public static Class resolveClass(ClassRef classRef) {
	try {
	    String name = classRef.getName();
	    return Class.forName(name);
	} catch (Exception e) {
	    throw new Error(e.toString());
	}
    }

    /**
     * Formats the operands as text: the pool index plus the class name, or the primitive keyword
     * for NEWARRAY; NEWARRAY with an unknown code and the operand-free opcodes defer to the
     * superclass.
     */
    public String args() {
	switch (opcode) {
	case opc_anewarray:
	case opc_new:
	    return " #" + getShort(1) +
		   " (" + classRef.getName() + ")";
	case opc_newarray:
	    switch (bytes[1]) {
	    case 4: return " boolean";
	    case 5: return " char";
	    case 6: return " float";
	    case 7: return " double";
	    case 8: return " byte";
	    case 9: return " short";
	    case 10: return " int";
	    case 11: return " long";
	    default: return super.args();
	    }
	case opc_multianewarray:
	    return " #" + getShort(1) + " (" + classRef.getName() + ")";
	case opc_nop:
	case opc_arraylength:
	case opc_monitorenter:
	case opc_monitorexit:
	    return super.args();
	default:
	    return " #" + getShort(1) + " (" + classRef.getName() + ")";
	}
    }
}
