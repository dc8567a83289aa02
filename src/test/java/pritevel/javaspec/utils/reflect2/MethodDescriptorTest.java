/*
 * Builds method descriptors from plain strings and checks their JVM signatures, parameter lists
 * and call strings. It also checks rejection of bad modifiers, main-method status codes,
 * testability, matching and overload ids. The md helper fills parameter names a0, a1, … so that
 * only the types vary between cases.
 */
package pritevel.javaspec.utils.reflect2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import pritevel.javaspec.utils.model.FieldDescriptor;
import pritevel.javaspec.utils.model.MemberDescriptor;

public class MethodDescriptorTest {

	/**
	 * Always uses package p and class C, so each call differs only in mode, static flag, return
	 * type, name and parameter types.
	 */
	static MethodDescriptor md(String mode, boolean isStatic, String ret, String name, String... types) throws ParseException {
		String[] names = new String[types.length];
		for (int i = 0; i < names.length; i++)
			names[i] = "a" + i;
		return new MethodDescriptor("p", "C", name, mode, isStatic, ret, types, names);
	}

	@Test
	public void signatureParamsAndCalls() throws Exception {
		MethodDescriptor m = md("public", false, "Vector", "f", "int", "String[]");
		assertEquals("(I[LString;)LVector;", m.getSignature());
		// The instance receiver counts as parameter 0 of type C, so two declared parameters give a
		// count of 3.
		assertEquals(3, m.getParamCount());
		assertEquals("C", m.getParamType(0));
		// The first string is the receiver and the rest are arguments; p[2] below is therefore the
		// String[] parameter.
		assertEquals("o.f(x, y)", m.toCallString(new String[] {"o", "x", "y"}));
		// Simple names resolve against the imports text: String through java.lang and Vector
		// through java.util.*.
		JavaType[] p = m.getParams(new StringValue("import java.util.*;"));
		assertEquals("java.lang.String[]", p[2].toString());
		assertEquals("java.util.Vector", m.getType(new StringValue("import java.util.*;")).toString());
		// A static method is called through its qualified class, and an empty argument array gives
		// "()".
		assertEquals("p.C.g()", md("", true, "void", "g").toCallString(new String[0]));
		// A constructor's signature returns the class itself, and its call string starts with new
		// and takes no receiver.
		MethodDescriptor ctor = new MethodDescriptor("p", "C", "public", new String[] {"int"}, new String[] {"n"}, new String[0]);
		assertTrue(ctor.isConstructor());
		assertEquals("(I)Lp/C;", ctor.getSignature());
		assertEquals("new p.C(1)", ctor.toCallString(new String[] {"1"}));
		// One string for an instance method that needs a receiver and two arguments is rejected
		// with ParseException.
		try {
			m.toCallString(new String[] {"x"});
			fail();
		} catch (ParseException expected) {
		}
	}

	@Test
	public void badDescriptionsAreRejected() {
		try {
			// "friendly" is not an accepted mode, and one type with zero names is rejected too.
			md("friendly", false, "void", "f");
			fail();
		} catch (ParseException expected) {
		}
		try {
			new MethodDescriptor("p", "C", "f", "", false, "void", new String[] {"int"}, new String[0]);
			fail();
		} catch (ParseException expected) {
		}
	}

	@Test
	public void mainStatusTestabilityAndMatching() throws Exception {
		// Only public static void main(String[]) gives DEFAULT; an instance method gives UNKNOWN,
		// a non-public one INVALID, an int return MISSING, and an int parameter NONE.
		assertEquals(StatusCodes.DEFAULT, md("public", true, "void", "main", "String[]").getMainStatus());
		assertEquals(StatusCodes.UNKNOWN, md("public", false, "void", "main", "java.lang.String[]").getMainStatus());
		assertEquals(StatusCodes.INVALID, md("", true, "void", "main", "String[]").getMainStatus());
		assertEquals(StatusCodes.MISSING, md("public", true, "int", "main", "String[]").getMainStatus());
		assertEquals(StatusCodes.NONE, md("public", true, "void", "main", "int").getMainStatus());
		assertTrue(md("protected", false, "void", "f").isTestable());
		assertFalse(md("private", false, "void", "f").isTestable());
		// Matching ignores mode, static flag and return type, and treats String and
		// java.lang.String as the same, but not MyString.
		assertTrue(md("", false, "void", "f", "java.lang.String").matches(md("public", true, "int", "f", "String")));
		assertFalse(md("", false, "void", "f", "MyString").matches(md("", false, "void", "f", "String")));
		assertFalse(md("", false, "void", "f", "int").getOverloadId() == md("", false, "void", "f", "long").getOverloadId());
		MemberDescriptor[] members = {new FieldDescriptor("p", "C", "main", "public", true, "int", false),
			md("", true, "void", "main", "String[]"), md("public", true, "void", "main", "String[]")};
		// With a field named main, a package-private static main and a public one, the model's
		// return code is INVALID.
		assertEquals(StatusCodes.INVALID, new ClassModel("p", "C", true, false, false, false, members).getReturnCode());
	}
}
