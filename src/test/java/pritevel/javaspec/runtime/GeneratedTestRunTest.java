package pritevel.javaspec.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs test classes in the generated form through the runtime's mains, each in its own JVM. */
public class GeneratedTestRunTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File compiled(int... values) throws Exception {
		File dir = tmp.newFolder();
		RuntimeFixture.compile(dir, values);
		return dir;
	}

	private static String[] results(ResultReader r) {
		String[] s = new String[r.count()];
		for (int i = 0; i < s.length; i++)
			s[i] = r.name(i) + "=" + r.result(i);
		return s;
	}

	@Test
	public void standaloneRunWritesResultLog() throws Exception {
		File dir = compiled(1, 2, 3, 4);
		RuntimeFixture.Run run = RuntimeFixture.java(dir, Collections.<String>emptyList(), "CalcTest", "out.log");
		assertEquals(run.err, 0, run.exit);
		ResultReader r = new ResultReader(new File(dir, "out.log").getPath());
		assertEquals(Arrays.asList("S 0=PASSED", "S 1=FAILED", "S 2=FAILED", "S 3=UNEXPECTED EXCEPTION"),
			Arrays.asList(results(r)));
		assertEquals(ResultReader.TRUE, r.read("N2", 0));
		assertEquals(ResultReader.RETURN, r.read("N2", 1));
		assertTrue(r.getMessages(2), r.getMessages(2).contains("MUT threw exception"));
	}

	@Test
	public void overrunningTestTimesOut() throws Exception {
		File dir = compiled(5);
		long start = System.currentTimeMillis();
		RuntimeFixture.Run run = RuntimeFixture.java(dir, Arrays.asList("-DJavaSpec.timeout=1"), "CalcTest", "out.log");
		assertEquals(run.err, 0, run.exit);
		assertTrue(System.currentTimeMillis() - start < 25000);
		ResultReader r = new ResultReader(new File(dir, "out.log").getPath());
		assertEquals(Arrays.asList("S 0=TIMED OUT"), Arrays.asList(results(r)));
	}

	@Test
	public void suiteRunsInParallelAndStoresDetail() throws Exception {
		File dir = compiled(1, 2);
		RuntimeFixture.Run run = RuntimeFixture.java(dir, Collections.<String>emptyList(), "Suite", "-detail", "res", "-para", "2");
		assertEquals(run.err, 0, run.exit);
		assertTrue(run.out, run.out.contains("Parallelism on: ParaMgr[2]") && run.out.contains("Overall result for Suite: FAILED"));
		TestResultStore store = new TestResultStore(new File(dir, "res"));
		assertEquals(2, store.getCount());
		assertEquals("FAILED", store.getResult());
		assertEquals("second", store.getName(1));
		ResultReader r = new ResultReader(new File(dir, store.getFile(1)).getPath());
		String[] got = results(r);
		Arrays.sort(got);
		assertEquals(Arrays.asList("S 0=PASSED", "S 1=FAILED"), Arrays.asList(got));
	}

	@Test
	public void harnessExampleRunsHarnessForm() throws Exception {
		File dir = compiled(1, 2);
		File example = new File(System.getProperty("user.dir"), "examples/HarnessExample.java");
		RuntimeFixture.Run run = RuntimeFixture.java(dir, Collections.<String>emptyList(), example.getPath(), "CalcJT");
		assertEquals(run.err, 0, run.exit);
		assertTrue(run.out, run.out.contains("CalcJT: Failed. FAILED"));
		// The generated main itself ends with the harness's exit code for a failure.
		assertEquals(96, RuntimeFixture.java(dir, Collections.<String>emptyList(), "CalcJT").exit);
	}

	@Test
	public void forkedRunReportsEachInstanceFromChildJvm() throws Exception {
		File dir = compiled(1, 2);
		RuntimeFixture.Run run = RuntimeFixture.java(dir, Collections.<String>emptyList(), "CalcTest", "out.log", "-fork");
		assertEquals(run.err, 0, run.exit);
		ResultReader r = new ResultReader(new File(dir, "out.log").getPath());
		assertEquals(Arrays.asList("S 0=PASSED", "S 1=FAILED"), Arrays.asList(results(r)));
	}
}
