/*
 * Calls a method or constructor named by a constant-pool method reference. resolve parses the
 * descriptor into the parameter count, return type, name and owner class, and execute and
 * executeOnFrame depend on these. execute pops the arguments and receiver, calls through
 * reflection and pushes any result. executeOnFrame instead builds a text Value such as
 * "x.foo(a,b)". The static resolved flag is shared by every instance: when it is false, parameter
 * classes are never loaded and execute refuses to run, while symbolic execution still works.
 */
package pritevel.javaspec.utils.bytecode;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import pritevel.javaspec.utils.regex.Diagnostic;
import pritevel.javaspec.utils.tools.classfile.MethodDescriptor;
import pritevel.javaspec.utils.tools.classfile.MethodInfo;

public class InvokeInstruction extends Instruction {

	public InvokeInstruction(byte[] bytecode, int offset, int len) {
		super(bytecode, offset, len);
	}

	MethodInfo methodRef;

	Class[] paramTypes;

	int paramCount;

	String returnType;

	boolean isConstructor = false;

	String className;

	String mname;

	static boolean resolved = true;

	public static void setResolved(boolean r) {
		resolved = r;
	}

	public void resolve(ConstantPool pool, Hashtable aliasMap,
			ClassContext context, ResolveContext resolveContext) {
		try {
			methodRef = (MethodInfo) pool.getConstant(getShort(1));
			MethodDescriptor md = new MethodDescriptor(methodRef
					.getNameAndType().getType());
			// Loading parameter classes is skipped when resolved is false, so paramTypes stays
			// null.
			if (resolved)
				paramTypes = md.getParamClasses();
			paramCount = md.getParamTypes().length;
			returnType = md.getReturn();
			mname = methodRef.getNameAndType().getName();
			// Only an invokespecial of "<init>" counts as a constructor call; other invokespecial
			// calls go through the normal method path.
			isConstructor = opcode == opc_invokespecial && mname.equals("<init>");
			className = methodRef.getClassRef().getName();
		} catch (Exception error) {
			error.printStackTrace();
			throw new Error("error resolving constant # " + getShort(1));
		}
	}

	public MethodInfo getRef() {
		return methodRef;
	}

	// return whether this is a static method
	public boolean isStatic() {
		if (opcode == opc_invokestatic)
			return true;
		else
			return false;
	}

	public int getParamCount() {
		return paramCount;
	}

	public int getPopCount() {
		// For example, a virtual call with two parameters pops 3 entries, and a static call with
		// two parameters pops 2.
		return paramCount + (isStatic() ? 0 : 1);
	}

	public int getStackDelta() {
		// The delta counts stack entries and not slots; e.g. a non-static "(IJ)I" gives 1 - 2 - 1
		// = -2.
		return ((methodRef.getNameAndType().getType().endsWith(")V")) ? 0 : 1)
				- paramCount - (isStatic() ? 0 : 1);
	}

	private static Method findMethod(Class c, String name, Class[] types)
			throws NoSuchMethodException {
		// Walking the superclasses with getDeclaredMethod also finds non-public methods; getMethod
		// is the fallback for public methods inherited from interfaces.
		for (Class k = c; k != null; k = k.getSuperclass()) {
			try {
				return k.getDeclaredMethod(name, types);
			} catch (NoSuchMethodException e) {
				// try the superclass next
			}
		}
		return c.getMethod(name, types);
	}

	public ExecutionResult execute(MethodFrame frame) {
		if (!resolved)
			throw new Error("Attempting to execute without resolving classes");
		if (opcode != opc_invokevirtual && opcode != opc_invokespecial && opcode != opc_invokestatic && opcode != opc_invokeinterface)
			throw new Error("invalid code " + opcode);

		boolean isStatic = isStatic();
		try {
			Class c = Class.forName(className);
			Object[] params = new Object[paramTypes.length];
			// The last argument is on top of the stack, so the array is filled from its end.
			for (int i = params.length - 1; i >= 0; i--)
				params[i] = frame.pop().box();
			Object o = null;
			if (!isStatic) {
				// The receiver lies beneath the arguments; a null receiver becomes a
				// NullPointerException result before any call.
				o = frame.pop().getObject();
				if (o == null)
					return ExecutionResult.ofException(new NullPointerException());
			}
			Method m;
			Class rtype;
			Object r;
			Constructor newInvoker;
			try {
				if (!isConstructor) {
					m = findMethod(c, mname, paramTypes);
					rtype = m.getReturnType();
					r = m.invoke(o, params);
					if (!rtype.equals(Void.TYPE)) {
						// The result is wrapped together with its declared return type; a void
						// method pushes nothing.
						frame.push(new Diagnostic(rtype, r));
					}
				} else {
					newInvoker = c.getDeclaredConstructor(paramTypes);
					r = newInvoker.newInstance(params);

					// The receiver of a constructor call is the placeholder from the allocation,
					// and frame.replace substitutes the newly built object for it.
					if (o instanceof NewObjectRef)
						frame.replace((NewObjectRef) o, r);
				}
			} catch (InvocationTargetException ite) {
				// Exceptions thrown by the called code become exception results; reflection
				// failures fall through to the Error below.
				return ExecutionResult.ofException(ite.getTargetException());
			}
		} catch (Throwable t) {
			throw new Error(t.toString());
		}
		return null;
	}

	public ExecutionResult executeOnFrame(OperandStack frame) {
		boolean isStatic = isStatic();

		String cname = className;
		String rparam = ")";
		String param;
		Value thisObj = null;

		// The argument texts are joined back to front, e.g. "a" and "b" give "b)", then ",b)",
		// then "a,b)", and finally "(a,b)".
		for (int i=paramCount-1;i>=0;i--) {
			param = frame.pop().toString();
			rparam = param+rparam;
			if (i != 0)
				rparam = "," + rparam;
		}
		rparam = "("+rparam;
		// A static call is shown on the class name, e.g. "C.foo(a)".
		String thisString = cname;
		if (!isStatic) {
			thisObj = frame.pop();
			thisString = thisObj.toString();
		}
		if (!isConstructor) {
			if (!returnType.equals("void")) {
				frame.push(new Value(returnType, thisString+"."+mname+rparam, false));
			}
		} else {
			Value newRef = new Value(4, cname, "new "+cname+rparam, false); // reference kind
			// When the receiver is "this", the call is a constructor chaining call and nothing is
			// replaced; otherwise the placeholder becomes "new C(a,b)".
			if (!thisObj.description.equals("this")) {
				frame.replace(thisObj, newRef);
			}
		}

		return null;
	}

	public String args() {
		return " #" + getShort(1) + " (" + methodRef.getSignature() + ")";
	}
}
