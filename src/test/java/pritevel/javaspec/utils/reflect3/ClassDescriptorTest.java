/*
 * Describes classes through reflection as ClassModel objects. It checks main's printed text for
 * String and Thread, and the modelled package, flags, interfaces, fields and sorted methods of a
 * compiled abstract class, with their call strings and signatures.
 */
package pritevel.javaspec.utils.reflect3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

import pritevel.javaspec.utils.model.FieldDescriptor;
import pritevel.javaspec.utils.tools.classfile.Classes;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

public class ClassDescriptorTest {

	/**
	 * An abstract class with a static constant, a protected field, public and private
	 * constructors, a static factory, an abstract method with a throws clause, and an interface
	 * method.
	 */
	static final String SRC = "package q; public abstract class Shape implements Comparable {"
		+ " public static final int SIDES = 4; protected double w;"
		+ " public Shape(double w) { this.w = w; } private Shape() {}"
		+ " public static Shape unit() { return null; }"
		+ " public abstract double area(int[][] scale, String name) throws java.io.IOException;"
		+ " public int compareTo(Object o) { return 0; } }";

	@Test
	public void mainDescribesStringAndThread() throws Throwable {
		String out = Classes.capture(() -> ClassDescriptor.main(new String[0]));
		assertTrue(out, out.startsWith("public final class java.lang.String {\n"));
		assertTrue(out, out.contains("public boolean equals ( java.lang.Object arg0 );\n"));
		assertTrue(out, out.contains("\npublic class java.lang.Thread {\n"));
		assertTrue(out, out.contains("public static native java.lang.Thread currentThread (  );\n"));
	}

	@Test
	public void describesMembersOfACompiledClass() throws Exception {
		File dir = Classes.compile("q.Shape", SRC);
		// The compiled class is not on the test class path, so it is loaded through a
		// URLClassLoader on the temp directory.
		Class c = new URLClassLoader(new URL[] {dir.toURI().toURL()}).loadClass("q.Shape");
		ClassModel model = new ClassDescriptor(c);
		assertEquals("q", model.getPackageName());
		assertEquals("Shape", model.className());
		assertTrue(model.isAbstract());
		assertEquals("java.lang.Comparable", model.interfaces()[0]);

		FieldDescriptor[] fields = model.getFields();
		// Both fields are listed, SIDES and then w.
		assertEquals(2, fields.length);
		assertEquals("public static final int SIDES", fields[0].toString());
		// A static field is reached through its qualified class and takes no receiver; an instance
		// field uses the first string as its receiver.
		assertEquals("q.Shape.SIDES", fields[0].toCallString(new String[0]));
		assertEquals("s.w", fields[1].toCallString(new String[] {"s"}));

		// Constructors come first, the private no-arg one before the public one, then area. unit
		// sits at index 4, after compareTo at 3. Reflection gives no parameter names, so they
		// print as arg0, arg1.
		MethodDescriptor[] m = model.getSortedMethods();
		assertEquals("private Shape (  )", m[0].toString());
		assertEquals("public Shape ( double arg0 )", m[1].toString());
		assertEquals("new q.Shape(x)", m[1].toCallString(new String[] {"x"}));
		assertEquals("public abstract double area ( int[][] arg0, java.lang.String arg1 ) throws java.io.IOException",
				m[2].toString());
		assertEquals("([[ILjava/lang/String;)D", m[2].getSignature());
		assertEquals("s.area(a, b)", m[2].toCallString(new String[] {"s", "a", "b"}));
		assertEquals("q.Shape.unit()", m[4].toCallString(new String[0]));
		// PUBLIC_ONLY leaves the private constructor out of the source text.
		assertTrue(model.toSourceString(ClassModel.PUBLIC_ONLY).indexOf("private") == -1);
	}
}
