/*
 * Checks the member specs of MemberSpecCodec: one kind character, the class name, the member name
 * and a JVM descriptor, separated by |. A constructor spec has no name and no return type. Its
 * main lists the specs of a compiled class, and the static helpers read types and names back out.
 * generateCode turns a spec plus arguments into source text, and invokeSpec turns them into a
 * reflective call.
 */
package pritevel.javaspec.utils.generator.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

import pritevel.javaspec.utils.tools.classfile.Classes;

public class MemberSpecCodecTest {

	@Test
	public void mainWritesTheSpecsOfAClass() throws Exception {
		File dir = Classes.compile("p.Pt", "package p; public class Pt { public int x;"
			+ " public static final Pt ORIGIN = null; public Pt(int x) {} Pt() {}"
			+ " public static Pt of(String[] s) { return null; } public long twice(double d) { return 0; }"
			+ " protected void hidden() {} protected static void skipped() {} void pkg() {} }");
		String[] lines = Classes.run(dir, "", "pritevel.javaspec.utils.generator.cache.MemberSpecCodec", "p.Pt").split("\n");
		// Sorting makes the check independent of the order main prints in.
		java.util.Arrays.sort(lines);
		// Kinds seen here: ! instance method, * static method, < instance field, > static field, ^
		// constructor and & the protected instance method. The package-private constructor and
		// method and the protected static method give no spec.
		assertArrayEquals(new String[] {"!p.Pt|twice|(D)J", "&p.Pt|hidden|()V", "*p.Pt|of|([Ljava/lang/String;)Lp/Pt;",
			"<p.Pt|x|I", ">p.Pt|ORIGIN|Lp/Pt;", "^p.Pt|(I)"}, lines);
	}

	@Test
	public void specsAreReadBack() {
		// The receiver class comes first for an instance method, then the descriptor's parameters:
		// (D[I) on p.Pt gives p.Pt, double and int[].
		assertArrayEquals(new String[] {"p.Pt", "double", "int[]"}, MemberSpecCodec.paramTypesOf("!p.Pt|f|(D[I)J"));
		// A constructor has no receiver, so only the descriptor's int remains; a static field
		// gives no parameters.
		assertArrayEquals(new String[] {"int"}, MemberSpecCodec.paramTypesOf("^p.Pt|(I)"));
		assertEquals(0, MemberSpecCodec.paramTypesOf(">p.Pt|ORIGIN|Lp/Pt;").length);
		assertEquals("long", MemberSpecCodec.returnTypeOf("!p.Pt|f|(D[I)J"));
		// A constructor's result is its own class, although its spec holds no return descriptor.
		assertEquals("p.Pt", MemberSpecCodec.returnTypeOf("^p.Pt|(I)"));
		assertEquals("java.lang.String[]", MemberSpecCodec.returnTypeOf("<p.Pt|names|[Ljava/lang/String;"));
		// For a constructor the name <init> and the V return are supplied, so getTypeCode gives
		// (I)V.
		assertEquals("<init>", MemberSpecCodec.getMemberName("^p.Pt|(I)"));
		assertEquals("(I)V", MemberSpecCodec.getTypeCode("^p.Pt|(I)"));
		assertEquals("f", MemberSpecCodec.getMemberName("*p.Pt|f|()V"));
		assertTrue(MemberSpecCodec.isInstanceSpec("<p.Pt|x|I"));
		try {
			// An unknown kind character is refused with IllegalArgumentException.
			MemberSpecCodec.returnTypeOf("?p.Pt|x|I");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void specsBecomeCodeAndCalls() throws Throwable {
		assertEquals("new p.Pt(1)", MemberSpecCodec.generateCode("^p.Pt|(I)", new String[] {"1"}));
		// For an instance method the first argument is the receiver and the rest go between the
		// parentheses.
		assertEquals("o.f(a, b)", MemberSpecCodec.generateCode("!p.Pt|f|(DI)J", new String[] {"o", "a", "b"}));
		assertEquals("p.Pt.f()", MemberSpecCodec.generateCode("*p.Pt|f|()J", new String[0]));
		assertEquals("o.x", MemberSpecCodec.generateCode("<p.Pt|x|I", new String[] {"o"}));
		try {
			// The argument count must fit the spec: this constructor needs one, so an empty array
			// is refused.
			MemberSpecCodec.generateCode("^p.Pt|(I)", new String[0]);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		// invokeSpec runs specs on real objects by reflection: a Vector with initial capacity 3
		// gets a added and element 0 read back, and then a static field is read with no arguments.
		Vector v = (Vector) MemberSpecCodec.invokeSpec("^java.util.Vector|(I)", new Object[] {Integer.valueOf(3)});
		MemberSpecCodec.invokeSpec("!java.util.Vector|addElement|(Ljava/lang/Object;)V", new Object[] {v, "a"});
		assertEquals("a", MemberSpecCodec.invokeSpec("!java.util.Vector|elementAt|(I)Ljava/lang/Object;",
				new Object[] {v, Integer.valueOf(0)}));
		assertEquals(Integer.valueOf(Integer.MAX_VALUE),
				MemberSpecCodec.invokeSpec(">java.lang.Integer|MAX_VALUE|I", new Object[0]));
	}
}
