/*
 * Checks ClassTestData against .spi files that SampleSpecs writes into a fresh temporary folder
 * for each test. One test reads a spec back and then rewrites the file through main. The other
 * checks which tests count as permanent. ClassTestData.current is static and shared by writeSpi
 * and the reads, so it is reset after each test.
 */
package pritevel.javaspec.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritevel.javaspec.assertion.statement.AssertionList;
import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.ElementList;
import pritevel.javaspec.assertion.statement.Identifier;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.ValueWrapper;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.reflect2.StringValue;

public class ClassTestDataTest {

	@Rule
	public TemporaryFolder tmp = new SampleSpecs.WorkFolder();

	@After
	public void restore() {
		// Clearing the static current object keeps a test from seeing data cached by the previous
		// one.
		ClassTestData.current = null;
	}

	@Test
	public void spiRoundTripAndMainKeepEveryPart() throws Exception {
		TestSpec spec = SampleSpecs.plusSpec("basic");
		Properties props = new Properties();
		props.put("keywords", "positive");
		spec.setProperties(props);
		File spi = SampleSpecs.writeSpi(tmp.getRoot(), new TestSpec[] {spec});

		ClassTestData data = new ClassTestData(spi);
		assertEquals("Calc", data.getClassName());
		assertEquals("demo", data.getPackage());
		TestSpec[] back = data.getTests();
		assertEquals(1, back.length);
		// equals must hold after the round trip, so every part of the spec, properties included,
		// has to be written and read back.
		assertTrue(spec.equals(back[0]));
		assertEquals(1, data.findTests(spec.method()).length);

		// main rereads the stored file and writes it again, keeping the old one as .bak
		ClassTestData.main(new String[] {"demo.Calc"});
		assertTrue(new File(tmp.getRoot(), "Calc.spi.bak").exists());
		assertTrue(spec.equals(new ClassTestData(spi).getTests()[0]));
	}

	@Test
	public void permanentTestsAreSelectedOnesWithData() throws Exception {
		TestSpec off = SampleSpecs.plusSpec("off");
		off.setSelected(false);
		TestSpec noData = new TestSpec(off.method(), "nodata", new ClassPath(""), new StringValue(""),
				new ValueWrapper(""), new Identifier(""), new AssertionList(), new ElementList(),
				new ChoiceGrid(off.method()), new TestCaseList());
		File spi = SampleSpecs.writeSpi(tmp.getRoot(),
				new TestSpec[] {SampleSpecs.plusSpec("on"), off, noData});

		ClassTestData data = new ClassTestData(spi);
		assertEquals(3, data.getTests().length);
		// Of the three stored tests only "on" is permanent: "off" is unselected and "nodata" has
		// empty assertion and data lists.
		assertEquals(1, data.getPermanentTests().length);
		assertEquals("on", data.getPermanentTests()[0].name());
		assertEquals(2, data.getTestsWithTemporary().length);
		assertEquals("SP_demo_Calc", data.getDataKey());
	}
}
