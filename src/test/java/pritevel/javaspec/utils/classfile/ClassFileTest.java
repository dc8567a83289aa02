/*
 * Checks ClassFile against class files made by the shared Classes helper. Its main reports only
 * files with native methods, and the parser exposes names, flags, members, descriptors and pool
 * strings. toBytes must reproduce the input byte for byte, and malformed input is refused with a
 * specific message. compile runs once and sets dir, which path resolves names against, so every
 * test depends on it.
 */
package pritevel.javaspec.utils.classfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.tools.classfile.Classes;

public class ClassFileTest {
	/**
	 * Output directory of Classes.shapes, holding p/Shape.class and p/Square.class; set once
	 * before the tests.
	 */
	static File dir;

	@BeforeClass
	public static void compile() throws Exception {
		dir = Classes.shapes();
	}

	/**
	 * Maps a simple name in package p to its class file, e.g. Shape to dir/p/Shape.class.
	 */
	static String path(String name) {
		return new File(dir, "p/" + name + ".class").getPath();
	}

	@Test
	public void mainNamesOnlyClassFilesWithNativeMethods() throws Throwable {
		String out = Classes.capture(() -> ClassFile.main(new String[] {path("Shape"), path("Square")}));
		// Only Shape is listed, so Square produces no line at all; the three spaces after the path
		// are part of the expected text.
		assertEquals(path("Shape") + "   has native method(s).\n", out);
	}

	@Test
	public void readsPoolAndMembersAndWritesTheSameBytes() throws Exception {
		byte[] bytes = Files.readAllBytes(new File(path("Shape")).toPath());
		ClassFile cf = new ClassFile(bytes);
		assertEquals("p.Shape", cf.getClassName());
		assertEquals("java.lang.Object", cf.getSuperClassName());
		assertEquals("[java.lang.Comparable]", Arrays.toString(cf.getInterfaces()));
		assertTrue(cf.isAbstract() && cf.isPublic() && !cf.isInterface());
		assertEquals("[SIDES, BIG, HALF, F, NAME, w, counts]", names(cf.getFields()));
		assertEquals("[<init>, area, main, poke, compareTo]", names(cf.getMethods()));
		// Index 1 is area, following the order asserted just above.
		MethodInfo area = cf.getMethods()[1];
		// getType gives the raw JVM descriptor: a two-dimensional int array and a String
		// parameter, returning double.
		assertEquals("([[ILjava/lang/String;)D", area.getType());
		assertEquals("[java.io.IOException]", Arrays.toString(area.getExceptions()));
		// An abstract method has no Code attribute, so the result is null, while the constructor
		// at index 0 has one.
		assertTrue(area.isAbstract() && area.getCodeAttribute() == null);
		assertTrue(cf.getMethods()[0].getCodeAttribute() != null);
		// Class references are reported in dotted form, and a type named only in a throws clause
		// still appears.
		assertTrue(Arrays.asList(cf.getClassReferences()).contains("java.io.IOException"));
		NameList strings = new NameList();
		// collectStrings adds the pool's string constants to the list, and Shape has just one.
		cf.getConstantPool().collectStrings(strings);
		assertEquals("[sq]", strings.members().toString());
		// Serialising the parsed model must give back exactly the bytes read, so nothing in the
		// pool or attributes may be lost or reordered.
		assertArrayEquals(bytes, cf.toBytes());
	}

	@Test
	public void readsPoolWithLambdaEntries() throws Exception {
		// Lambdas and method references add method handle and invokedynamic entries to the pool,
		// and the round trip below shows that these entries are read and written back intact too.
		File lambdas = Classes.compile("q.Lambdas", "package q;\n"
			+ "public class Lambdas { Runnable r = () -> {}; java.util.function.Supplier s = Object::new; }\n");
		byte[] bytes = Files.readAllBytes(new File(lambdas, "q/Lambdas.class").toPath());
		ClassFile cf = new ClassFile(bytes);
		assertEquals("q.Lambdas", cf.getClassName());
		assertArrayEquals(bytes, cf.toBytes());
	}

	@Test
	public void rejectsBadMagicAndTrailingBytes() throws Exception {
		byte[] bytes = Files.readAllBytes(new File(path("Square")).toPath());
		// One extra zero byte after a complete class must be refused, not ignored.
		byte[] longer = Arrays.copyOf(bytes, bytes.length + 1);
		try {
			new ClassFile(longer);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Extra bytes at end"));
		}
		// Runs after the first check, so bytes is still the valid file except for this zeroed
		// first byte, which breaks the magic number.
		bytes[0] = 0;
		try {
			new ClassFile(bytes);
			fail();
		} catch (Exception e) {
			assertEquals("Magic number incorrect - invalid class file", e.getMessage());
		}
	}

	/**
	 * Joins member names as Arrays.toString does, e.g. [<init>, area].
	 */
	static String names(MethodInfo[] members) {
		String[] n = new String[members.length];
		for (int i = 0; i < n.length; i++)
			n[i] = members[i].getName();
		return Arrays.toString(n);
	}
}
