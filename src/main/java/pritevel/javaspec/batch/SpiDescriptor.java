/*
 * Collects the methods named by a spec's tests and keeps only those that
 * `TestMethods.filterTestable` accepts. When no testable method remains, the class and package
 * names come from the spec data itself.
 */
package pritevel.javaspec.batch;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

public class SpiDescriptor {

	public MethodDescriptor[] methods;

	public ClassTestData testData;

	public SpiDescriptor(String specName) throws IOException {
		this(new ClassTestData(new File(specName)));
	}

	public SpiDescriptor(ClassTestData testData) {
		this.testData = testData;
		TestSpec spi[] = testData.getTests();
		NameList members = new NameList();
		// Each test contributes its method to a `NameList`, whose members become the descriptor
		// array.
		for (int m = 0; m < spi.length; m++)
			members.add(spi[m].method());
		Vector v = members.members();
		methods = new MethodDescriptor[v.size()];
		v.copyInto(methods);
		methods = TestMethods.filterTestable(methods);
	}

	public String getClassName() {
		// Uses the first remaining descriptor's name when any testable method survives the filter;
		// otherwise it falls back to the spec's class name.
		if (methods.length > 0)
			return methods[0].getName();
		else
			return testData.getClassName();
	}

	public String getPackage() {
		if (methods.length > 0)
			return methods[0].getPackageName();
		else
			return testData.getPackage();
	}

}
