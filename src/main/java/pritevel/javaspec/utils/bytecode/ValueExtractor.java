/*
 * Collects the values produced by the constant-push instructions in a method's code. It runs each
 * such instruction on the method's frame and pops off what it pushed. Results are cached per
 * extractor. The static helpers walk every method that has code in a class file and either merge
 * the values or box them into objects, and main prints them for a whole class or for one named
 * method.
 */
package pritevel.javaspec.utils.bytecode;

import java.util.Vector;

import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.regex.Diagnostic;
import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;
import pritevel.javaspec.utils.tools.classfile.MethodCodeAttribute;
import pritevel.javaspec.utils.tools.factory.ClassXref;
import pritevel.javaspec.utils.utils.VectorUtils;

public class ValueExtractor implements LineSeparatorConstants {
	public ValueExtractor(MethodFrame frame) {
		this.frame = frame;
	}

	/**
	 * Synchronized so that the first caller fills cachedValues; later calls return that same array
	 * instance without re-executing anything.
	 */
	public synchronized Diagnostic [] getValues() {
		if (cachedValues != null) {
			return cachedValues;
		}

		Instruction [] instructions = frame.getInstructions();

		Vector valuesVector = new Vector();
		for (int i = 0; i < instructions.length; i++) {
			// Only ConstantPushInst instances are executed and all other instructions are skipped;
			// each executed instruction's result is popped right away and kept in order.
			if (instructions[i] instanceof ConstantPushInst) {// value pushers
				instructions[i].execute(frame);

				valuesVector.addElement(frame.pop());
			}
		}

		Diagnostic [] values = new Diagnostic[valuesVector.size()];
		valuesVector.copyInto(values);
		this.cachedValues = values;
		return values;
	}

	public String toString() {
		return VectorUtils.formatArray(this.getValues(), "", LINE_SEPARATOR, LINE_SEPARATOR);
	}

	public static Diagnostic [] extractValues(String filename) throws Throwable {
		Vector valuesVector = new Vector();
		ClassXref classDecl = new ClassXref(filename);
		MethodCodeAttribute [] methods = classDecl.getMethods();
		for (int i = 0; i < methods.length; i++) {
			// Methods whose getCode() is null are skipped, and each remaining method gets a fresh
			// frame built with an empty Diagnostic array.
			if (methods[i].getCode() != null) {
				Diagnostic [] values = new ValueExtractor(new MethodFrame(classDecl, filename, methods[i], new Diagnostic[0])).getValues();
				VectorUtils.append(valuesVector, values);
			} 
		}

		Diagnostic [] values = new Diagnostic[valuesVector.size()];
		valuesVector.copyInto(values);
		return values;
	}

	/**
	 * Returns null if anything is thrown. Values whose box() is null are left out.
	 */
	public static Object [] extractObjects(String filename) {
		try {
			Diagnostic [] values = extractValues(filename);
			NameList objects = new NameList();
			for (int i = 0; i < values.length; i++) {
				Object res = values[i].box();
				if (res != null) {
					objects.add(res);
				}
			}

			return objects.toArray();
		} catch (Throwable e) {
		}

		return null;
	}

	public static void main(String [] args) throws Throwable {
		// With fewer than two arguments, the values of all methods in the class named by args[0]
		// are printed.
		if (args.length < 2) {
			System.out.println(VectorUtils.formatArray(extractValues(args[0]), "", LINE_SEPARATOR, LINE_SEPARATOR));

			return;
		}
		ClassXref classDecl = new ClassXref(args[0]);
		MethodCodeAttribute [] methods = classDecl.getMethods();
		// Lets the constructor be named on a command line as _init_; every method whose name
		// matches, overloads included, is printed.
		if (args[1].equals("_init_")) {
			args[1] = "<init>";
		}
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(args[1])) {
				System.out.println(methods[i]);
				MethodFrame frame = new MethodFrame(classDecl, args[0], methods[i], new Diagnostic[0]);
				System.out.println(new ValueExtractor(frame));
			}
		}
	}

	protected MethodFrame frame;
	protected Diagnostic [] cachedValues;
}
