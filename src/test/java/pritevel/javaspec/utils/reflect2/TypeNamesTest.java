/*
 * Checks conversions between Java source type names, JVM descriptors and Class objects.
 * TypeSignature encodes and decodes descriptors, and TypeNames turns Class objects and JVM array
 * names into source form. JavaType resolves simple names against import text the way javac does,
 * and ClassArrays loads Class objects from names.
 */
package pritevel.javaspec.utils.reflect2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TypeNamesTest {

	@Test
	public void descriptorsEncodeAndDecode() {
		// A source name and a Class both encode to descriptors; each [] becomes a leading "[".
		assertEquals("[[I", new TypeSignature("int[][]").toString());
		assertEquals("Ljava/lang/String;", new TypeSignature(String.class).toString());
		assertEquals("[Ljava/util/Vector;", new TypeSignature(java.util.Vector[].class).toString());
		assertEquals("java.lang.String[][]", TypeSignature.decode("[[Ljava/lang/String;"));
		assertEquals("boolean", TypeSignature.decode("Z"));
		assertEquals("long[]", TypeSignature.decode("[J"));
		try {
			// An unknown descriptor letter is rejected with IllegalArgumentException.
			TypeSignature.decode("Q");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertEquals("char[][]", TypeNames.convert(char[][].class));
		// The JVM array name "[L…;" form is accepted, and a nested class keeps its $ separator.
		assertEquals("java.lang.Thread[]", TypeNames.convert("[Ljava.lang.Thread;"));
		assertEquals("java.util.Map$Entry", TypeNames.convert(java.util.Map.Entry.class));
	}

	@Test
	public void javaTypeResolvesSimpleNamesLikeJavac() {
		StringValue imports = new StringValue("import java.util.*;\nimport java.awt.List;\n");
		// Spaces before the brackets are allowed, and Vector resolves through the java.util.*
		// wildcard import.
		assertEquals("java.util.Vector[][]", new JavaType("Vector [][]", imports, "p").toString());
		// A single-type import beats a wildcard one, so List is java.awt.List even though
		// java.util.* also has a List.
		assertEquals("java.awt.List", new JavaType("List", imports, "p").toString());
		// With null imports and an empty package, java.lang is still searched.
		JavaType s = new JavaType("String", null, "");
		assertEquals("java.lang.String", s.getQualifiedName());
		assertTrue(s.isString() && s.isFound() && s.isClassLoaded() && !s.isPrimitive());
		// With the extra false argument, an unresolved name stays as written: not found, yet still
		// a valid name.
		JavaType unknown = new JavaType("Nowhere", imports, "p", false);
		assertEquals("Nowhere", unknown.toString());
		assertFalse(unknown.isFound());
		assertTrue(unknown.isValid());
		JavaType notLoaded = new JavaType("Map", imports, "p", false);
		// Map is found through java.util.* but reported as not class-loaded under the false flag.
		assertTrue(notLoaded.isFound() && !notLoaded.isClassLoaded());
	}

	@Test
	public void javaTypeArraysPrimitivesAndValidity() {
		JavaType t = new JavaType("int[][]");
		// A primitive array still counts as primitive, going by its element type.
		assertEquals(2, t.getArrayDimensions());
		assertTrue(t.isPrimitive());
		// elementType removes one dimension, int[][] becoming int[], and getQualifiedName drops
		// the brackets.
		JavaType e = t.elementType();
		assertEquals("int[]", e.toString());
		assertEquals("int", e.getQualifiedName());
		assertEquals(new JavaType("java.lang.String"), new JavaType("String"));
		// void is not a valid type here, nor are names with an empty segment or a leading digit.
		assertFalse(new JavaType("void").isValid());
		assertFalse(new JavaType("a..b").isValid());
		assertFalse(new JavaType("1x").isValid());
	}

	@Test
	public void classArraysLoadsPrimitivesArraysAndClasses() throws Exception {
		assertSame(int.class, ClassArrays.convert("int"));
		assertSame(String[][].class, ClassArrays.convert("java.lang.String[][]"));
		assertSame(double[].class, ClassArrays.convert("double[]"));
		// void is accepted by toClasses and maps to void.class.
		Class[] c = ClassArrays.toClasses(new String[] {"java.util.Vector", "void"});
		assertSame(java.util.Vector.class, c[0]);
		assertSame(void.class, c[1]);
		try {
			ClassArrays.convert("no.Such");
			fail();
		} catch (ClassNotFoundException expected) {
		}
	}
}
