/*
 * Parses a class file found through ClassPath2 and reports the constant-pool entries that each
 * method's bytecode refers to. CodeRefParser collects the raw indices, and constantsFor and
 * convert map them through getConstant, with or without dropping repeats. getCrossRefs pairs each
 * referenced member with the method that uses it, and getReferenceLines formats those pairs as
 * text. resolve uses a NodeFactory to find a method's declaring class and its matching method
 * code.
 */
package pritevel.javaspec.utils.tools.factory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.BitSet;
import java.util.Vector;

import pritevel.javaspec.utils.io.ByteReader;
import pritevel.javaspec.utils.io.ClassResource;
import pritevel.javaspec.utils.regex.JavaProperty;
import pritevel.javaspec.utils.tools.classfile.ClassParser;
import pritevel.javaspec.utils.tools.classfile.Member2;
import pritevel.javaspec.utils.tools.classfile.MethodCodeAttribute;
import pritevel.javaspec.utils.tools.classfile.MethodInfo;
import pritevel.javaspec.utils.utils.DebugLog;
import pritevel.javaspec.utils.utils.VectorUtils;

public class ClassXref extends ClassParser {

	public static void setClassPath(String cp) {
		ClassPath2.setClassPath(cp);
	}

	public ClassXref(String className) throws Throwable {
		super(openClassStream(className), true);
	}

	public ClassXref(InputStream classFileBytes) throws Throwable {
		super(classFileBytes, true);
	}

	/**
	 * Any failure while reading, not only a missing class, becomes an Error with the same
	 * not-found message, and the cause is dropped.
	 */
	public static InputStream openClassStream(String className) throws Error {
		try {
			ByteArrayInputStream t = new ByteArrayInputStream(
					ByteReader.readBytes(getFile(className)));
			return t;
		} catch (java.lang.Throwable t) {
			throw new Error("class " + className + " not found!");
		}
	}

	public static ClassResource getFile(String name) throws Error {
		return ClassPath2.getFile(name);
	}

	public MethodCodeAttribute[] getMethods() {
		return methods;
	}

	public Object[] getReferences(MethodCodeAttribute m) throws Exception {
		CodeRefParser ref = new CodeRefParser(m.getCode());
		// invokeRefs holds the index of every class, field and method operand, not only calls,
		// because CodeRefParser adds all of them to it.
		return constantsFor(ref.invokeRefs);
	}

	/**
	 * Keeps the order of first occurrence and skips repeated indices by marking them in a BitSet;
	 * for example, [5, 9, 5] yields the constants for 5 and 9.
	 */
	private Object[] constantsFor(int[] indices) throws Exception {
		BitSet found = new BitSet();
		Vector buf = new Vector();
		for (int i = 0; i < indices.length; i++)
			if (!found.get(indices[i])) {
				found.set(indices[i]);
				buf.addElement(getConstant(indices[i]));
			}
		return VectorUtils.toArray(buf);
	}

	/**
	 * Keeps one constant per index, repeats included, in bytecode order.
	 */
	private Object[] convert(int[] indices) throws Exception {
		Object[] result = new Object[indices.length];
		for (int i = 0; i < indices.length; i++)
			result[i] = getConstant(indices[i]);
		return result;
	}

	public Object[][] getAllReferences(MethodCodeAttribute m, boolean uniq)
			throws Exception {
		CodeRefParser ref = new CodeRefParser(m.getCode());
		// Slot 0 holds all references, always without repeats; slots 1 to 4 hold putfield,
		// getfield, putstatic and getstatic.
		Object[][] result = new Object[5][];
		result[0] = constantsFor(ref.invokeRefs);
		result[1] = uniq ? constantsFor(ref.putFieldRefs) : convert(ref.putFieldRefs);
		result[2] = uniq ? constantsFor(ref.getFieldRefs) : convert(ref.getFieldRefs);
		result[3] = uniq ? constantsFor(ref.putStaticRefs) : convert(ref.putStaticRefs);
		result[4] = uniq ? constantsFor(ref.getStaticRefs) : convert(ref.getStaticRefs);
		return result;
	}

	/**
	 * Returns null when meth belongs to another class or when no method matches.
	 */
	public MethodCodeAttribute findMethod(MethodInfo meth) {
		if (meth.getClassRef().getName().equals(className)) {
			MethodCodeAttribute[] methods = getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].matches(meth)) {
					return methods[i];
				}
			}
		}
		return null;
	}

	public static Object[] resolve(MethodInfo meth) {
		return resolve(meth, NodeFactory.instance);
	}

	/**
	 * Element 0 is the parsed class and element 1 the matching method code. Either can stay null,
	 * since creation errors are only logged and a missing match just falls through.
	 */
	public static Object[] resolve(MethodInfo meth, NodeFactory factory) {
		Object[] result = new Object[2];
		try {
			ClassXref x = factory.createNamedNode(meth
					.getClassRef().getName());
			result[0] = x;
			MethodCodeAttribute[] methods = x.getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].matches(meth)) {
					result[1] = methods[i];
					return result;
				}
			}
		} catch (java.lang.Throwable e) {
			DebugLog.println("Xref.resolve(" + meth + ")");
			DebugLog.printThrowable(e);
		}
		return result;
	}

	public JavaProperty[] getCrossRefs() throws Exception {
		String className = getClassName();
		Vector refs = new Vector();
		MethodCodeAttribute[] methods = getMethods();
		String memberKey;
		Object[] refs2;
		for (int i = 0; i < methods.length; i++) {
			// Only Member2 constants become pairs, keyed by the referenced member's name, with the
			// referring method's key as the value.
			memberKey = methods[i].toMemberKey(className);
			refs2 = getReferences(methods[i]);
			for (int j = 0; j < refs2.length; j++)
				if (refs2[j] instanceof Member2) {
					String refKey = ((Member2) refs2[j]).getQualifiedName();
					refs.addElement(new JavaProperty(refKey, memberKey));
				}
		}
		return JavaProperty.fromVector(refs);
	}

	/**
	 * Each line has the form "0 <referenced member> <referring method> 0".
	 */
	public String[] getReferenceLines() throws Exception {
		JavaProperty[] props = getCrossRefs();
		String[] result = new String[props.length];
		for (int i = 0; i < props.length; i++)
			result[i] = "0 " + props[i].getKey() + " " + props[i].getValue()
					+ " 0";
		return result;
	}

	/**
	 * For each class name, prints its methods with numbered references, then all referenced names;
	 * a failing class prints its stack trace and the loop goes on.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < args.length; i++) {
			System.out.println("Class " + args[i]);
			try {
				ClassXref x = new ClassXref(args[i]);
				MethodCodeAttribute[] methods = x.getMethods();
				Object[] refs;
				for (int j = 0; j < methods.length; j++) {
					System.out.println(methods[j]);
					refs = x.getReferences(methods[j]);
					for (int k = 0; k < refs.length; k++)
						System.out.println("  "
								+ k
								+ ": "
								+ ((refs[k] instanceof Member2) ? ((Member2) refs[k])
										.getSignature()
										: refs[k].toString()));
				}
				System.out.println("All: "
						+ VectorUtils.toVector(x.getReferencedNames()));
			} catch (java.lang.Throwable t) {
				t.printStackTrace();
			}
		}
	}

}
