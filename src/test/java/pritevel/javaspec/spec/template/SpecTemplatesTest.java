/*
 * Checks that map rewrites a spec's parameter names into those of another descriptor throughout
 * its before, after, exception, normal and multi-data code, and leaves the source spec unchanged.
 */
package pritevel.javaspec.spec.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pritevel.javaspec.assertion.statement.AssertCase;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.io.SampleSpecs;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

public class SpecTemplatesTest {

	@Test
	public void mappedSpecUsesTheOtherMethodsParameterNames() throws Exception {
		TestSpec spec = SampleSpecs.plusSpec("basic");
		// The descriptor matches the sample's package, class, method and types, but names its
		// parameter arg0. This difference in names is what hasDifference reports and what makes
		// matchesWithArgs false.
		MethodDescriptor other = new MethodDescriptor("demo", "Calc", "plus", "public", false, "int",
				new String[] {"int"}, new String[] {"arg0"});
		assertTrue(SpecTemplates.hasDifference(spec, other));
		assertFalse(SpecTemplates.matchesWithArgs(spec, other));
		assertFalse(SpecTemplates.hasDifference(spec, spec.method()));

		TestSpec mapped = SpecTemplates.map(spec, other);
		// x becomes arg0 everywhere, while OUT, result and the literal "not 99" stay the same.
		assertEquals("int before = arg0;\n", mapped.before().value());
		assertEquals("SP.assert_(before == arg0);\nSP.assert__2(arg0 != 99, \"not 99\");\n", mapped.after().value());
		assertEquals("arg0 < 0", mapped.getExceptions().elementAt(0).getCondition());
		assertEquals("result > 10", ((AssertCase) mapped.getNormals().elementAt(1)).getAssertions()[0]);
		assertEquals("OUT = new Calc(5);\narg0 = 2;\n", mapped.getMultiData().elementAt(0).code());
		// the source spec keeps its own names
		assertEquals("x < 0", spec.getExceptions().elementAt(0).getCondition());
	}
}
