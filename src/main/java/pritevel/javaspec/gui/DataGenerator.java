package pritevel.javaspec.gui;

import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.utils.gen.random.TestGenerator;
import pritevel.javaspec.utils.reflect2.JavaType;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.utils.DebugLog;

/**
 * Generates test data for a parameter type: random expressions of that type, each built by
 * TestGenerator from the public members of the classes it can reach.
 */
class DataGenerator {
	/** How many values are generated for a type. */
	static final int COUNT = 3;
	/** How deeply objects of other classes may be nested to build a value. */
	static final int DEPTH = 2;

	MethodDescriptor method;
	StringValue imports;

	DataGenerator(MethodDescriptor method, StringValue imports) {
		this.method = method;
		this.imports = imports;
	}

	/**
	 * One provider per generated value, labelled generated1, generated2, ... A type nothing can
	 * be generated for gives an empty array.
	 */
	SingleProvideData[] generate(String type) {
		try {
			JavaType jt = new JavaType(type, imports, method.getPackageName());
			String[] bodies = new TestGenerator(jt, COUNT, DEPTH, true).toMethodBodies();
			SingleProvideData[] data = new SingleProvideData[bodies.length];
			for (int i = 0; i < bodies.length; i++)
				data[i] = new SingleProvideData("generated" + (i + 1), bodies[i] + "\n",
						"Generated test data", type);
			return data;
		} catch (Exception e) {
			DebugLog.printThrowable(e);
			return new SingleProvideData[0];
		}
	}
}
