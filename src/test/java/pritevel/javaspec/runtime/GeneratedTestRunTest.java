/*
 * Compiles fixture test classes into fresh temporary folders, runs their mains in child JVMs
 * through RuntimeFixture.java, and checks the exit code, stdout and the result files read back
 * with ResultReader or TestResultStore. Each test method gets its own folder, so logs written
 * under relative names such as "out.log" cannot collide. The RMI test polls the registry on a
 * watcher thread while a forked run is in progress. The last test generates its class with
 * SpecSourceGenerator instead of using the fixture's hand-written strings, and runs it both
 * standalone and under a harness example.
 */
package pritevel.javaspec.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritevel.javaspec.assertgen.SpecSourceGenerator;
import pritevel.javaspec.assertion.statement.OutputPath;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.io.SampleSpecs;

/** Runs test classes in the generated form through the runtime's mains, each in its own JVM. */
public class GeneratedTestRunTest {
	/**
	 * JUnit creates a new root before each test method and deletes it afterwards; compiled() and
	 * specFromGeneratorRunsStandaloneAndInHarness make their subfolders under it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The values become the provider's int list, so there is one single-data instance per value;
	 * compiled(1, 2, 3, 4) yields instances S 0 to S 3.
	 */
	private File compiled(int... values) throws Exception {
		File dir = tmp.newFolder();
		RuntimeFixture.compile(dir, values);
		return dir;
	}

	/**
	 * Flattens the reader into "name=result" strings in log order, such as "S 1=FAILED", so that a
	 * single list assertion covers both the names and the outcomes.
	 */
	private static String[] results(ResultReader r) {
		String[] s = new String[r.count()];
		for (int i = 0; i < s.length; i++)
			s[i] = r.name(i) + "=" + r.result(i);
		return s;
	}

	@Test
	public void standaloneRunWritesResultLog() throws Exception {
		// Traced through the fixture: 1 passes; 2 returns 5, so N2 is false and the result is
		// FAILED; 3 throws, so N1 is false; 4 passes the MUT, but the after block's null
		// dereference reaches the outer catch as an unhandled exception.
		File dir = compiled(1, 2, 3, 4);
		RuntimeFixture.Run run = RuntimeFixture.java(dir, Collections.<String>emptyList(), "CalcTest", "out.log");
		// Passing the child's stderr as the message makes a nonzero exit show what the child
		// printed.
		assertEquals(run.err, 0, run.exit);
		ResultReader r = new ResultReader(new File(dir, "out.log").getPath());
		assertEquals(Arrays.asList("S 0=PASSED", "S 1=FAILED", "S 2=FAILED", "S 3=UNEXPECTED EXCEPTION"),
			Arrays.asList(results(r)));
		assertEquals(ResultReader.TRUE, r.read("N2", 0));
		// In instance 1 the MUT returned normally but N2 was false, and the reader reports RETURN
		// rather than TRUE.
		assertEquals(ResultReader.RETURN, r.read("N2", 1));
		assertTrue(r.getMessages(2), r.getMessages(2).contains("MUT threw exception"));
	}

	@Test
	public void overrunningTestTimesOut() throws Exception {
		// Calc.twice(5) sleeps 15000 ms before returning, so only the watchdog can end this
		// instance early.
		File dir = compiled(5);
		long start = System.currentTimeMillis();
		// Timeouts stop the test's thread with a ThreadTimeout, which needs java.lang open to the watchdog.
		RuntimeFixture.Run run = RuntimeFixture.java(dir, Arrays.asList("--add-opens", "java.base/java.lang=ALL-UNNAMED",
			"-DJavaSpec.timeout=1"), "CalcTest", "out.log");
		assertEquals(run.err, 0, run.exit);
		// The 12000 ms bound is below the 15 s sleep, so this passes only if the timeout stopped
		// the instance instead of letting it finish.
		assertTrue(System.currentTimeMillis() - start < 12000);
		ResultReader r = new ResultReader(new File(dir, "out.log").getPath());
		// The timed-out instance is recorded as TIMED OUT while the child still exits with 0.
		assertEquals(Arrays.asList("S 0=TIMED OUT"), Arrays.asList(results(r)));
	}

	@Test
	public void suiteRunsInParallelAndStoresDetail() throws Exception {
		File dir = compiled(1, 2);
		// The arguments after the class go to Suite's main: "-detail res" names a result store
		// folder under dir, and "-para 2" asks for two-way parallelism, which the run echoes as
		// ParaMgr[2].
		RuntimeFixture.Run run = RuntimeFixture.java(dir, Collections.<String>emptyList(), "Suite", "-detail", "res", "-para", "2");
		assertEquals(run.err, 0, run.exit);
		assertTrue(run.out, run.out.contains("Parallelism on: ParaMgr[2]") && run.out.contains("Overall result for Suite: FAILED"));
		// The store has one entry per suite child, "first" and "second". Its overall result is
		// FAILED because each copy of CalcTest includes the failing value 2.
		TestResultStore store = new TestResultStore(new File(dir, "res"));
		assertEquals(2, store.getCount());
		assertEquals("FAILED", store.getResult());
		assertEquals("second", store.getName(1));
		ResultReader r = new ResultReader(new File(dir, store.getFile(1)).getPath());
		String[] got = results(r);
		// The child's instances may be logged in any order when run in parallel, so the names are
		// sorted before comparing.
		Arrays.sort(got);
		assertEquals(Arrays.asList("S 0=PASSED", "S 1=FAILED"), Arrays.asList(got));
	}

	@Test
	public void forkedRunRegistersOverRmiAndReportsFromChildJvms() throws Exception {
		// The registry is found at the default host, which must be this machine's loopback.
		Assume.assumeTrue(InetAddress.getLocalHost().isLoopbackAddress());
		Registry created = null;
		try {
			created = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
		} catch (ExportException inUse) {
			// one already runs, e.g. hosted in this VM by an earlier bind
		}
		// Falls back to a stub for the registry already listening on the default port of the local
		// host.
		final Registry registry = created != null ? created : LocateRegistry.getRegistry();
		// The watcher thread adds to this set while the test thread reads it, hence the
		// synchronized wrapper.
		final Set<String> seen = Collections.synchronizedSet(new HashSet<String>());
		// The run's binding exists only while the forked run is in progress, so a single look
		// after the run would miss it. Polling every 20 ms collects each name seen, and any
		// exception, including the InterruptedException from sleep, ends the loop.
		Thread watch = new Thread() {
			public void run() {
				try {
					while (!isInterrupted()) {
						seen.addAll(Arrays.asList(registry.list()));
						Thread.sleep(20);
					}
				} catch (Exception stop) {
				}
			}
		};
		try {
			File dir = compiled(1, 2);
			watch.start();
			// Makes the child export its remote objects with the host name localhost, matching the
			// registry found through the loopback address.
			RuntimeFixture.Run run = RuntimeFixture.java(dir, Arrays.asList("-Djava.rmi.server.hostname=localhost"),
				"CalcTest", "out.log", "-fork");
			assertEquals(run.err, 0, run.exit);
			ResultReader r = new ResultReader(new File(dir, "out.log").getPath());
			assertEquals(Arrays.asList("S 0=PASSED", "S 1=FAILED"), Arrays.asList(results(r)));
			// The master test was registered while its instances ran, and unbound when it finished.
			assertTrue(seen.toString(), seen.toString().contains("CalcTest."));
			// Once the run has finished, no registry name containing "CalcTest." remains.
			assertFalse(Arrays.toString(registry.list()).contains("CalcTest."));
		} finally {
			// Only a registry created by this test is unexported; one that was found already
			// running is left in place.
			watch.interrupt();
			if (created != null)
				UnicastRemoteObject.unexportObject(created, true);
		}
	}

	/** Generates the sample spec's test class with the project's generator into dir/cls; returns its name. */
	private static String generated(File dir, boolean harness) throws Exception {
		// ToolPaths.currentDir and debugMode are static and read by the generator, so both are set
		// for this call and reset in finally so that later tests are not affected. debugMode goes
		// back to false rather than to its earlier value.
		String oldDir = ToolPaths.currentDir;
		try {
			ToolPaths.currentDir = dir.getPath() + File.separator;
			ToolPaths.debugMode = harness;
			TestSpec s = SampleSpecs.plusSpec("plus");
			// The harness flag selects the generated form in both the generator and
			// ToolPaths.debugMode.
			String name = new SpecSourceGenerator(harness).generateSource(s.method(), s.name(), s.path(),
				s.imports(), s.before(), s.after(), s.getExceptions(), s.getNormals(), s.singles(), s.getMultiData(), "");
			// The helper returns null when javac succeeds, so any compiler output fails the
			// assertion here.
			assertEquals(null, SampleSpecs.javac(dir, new String[] {OutputPath.sourceFilePath(name)}));
			return name;
		} finally {
			ToolPaths.currentDir = oldDir;
			ToolPaths.debugMode = false;
		}
	}

	@Test
	public void specFromGeneratorRunsStandaloneAndInHarness() throws Exception {
		File dir = tmp.newFolder();
		File cls = new File(dir, "cls");
		// The standalone form is run inside dir/cls, where the generated classes were compiled,
		// and writes out.log there.
		RuntimeFixture.Run run = RuntimeFixture.java(cls, Collections.<String>emptyList(), generated(dir, false), "out.log");
		assertEquals(run.err, 0, run.exit);
		ResultReader r = new ResultReader(new File(cls, "out.log").getPath());
		assertEquals(Arrays.asList("M 0 0=FAILED", "S 0 0=PASSED", "S 0 1=PASSED"), Arrays.asList(results(r)));
		// A fresh folder keeps the harness form from being written over the standalone form's
		// sources and classes.
		dir = tmp.newFolder();
		cls = new File(dir, "cls");
		File example = new File(System.getProperty("user.dir"), "examples/HarnessExample.java");
		String harnessForm = generated(dir, true);
		// The launcher gets a .java path as its main class and runs the example from source,
		// passing it the generated class name.
		run = RuntimeFixture.java(cls, Collections.<String>emptyList(), example.getPath(), harnessForm);
		assertEquals(run.err, 0, run.exit);
		assertEquals(harnessForm + ": Failed. FAILED", run.out.trim());
		// The generated main itself ends with the harness's exit code for a failure.
		assertEquals(96, RuntimeFixture.java(cls, Collections.<String>emptyList(), harnessForm).exit);
	}
}
