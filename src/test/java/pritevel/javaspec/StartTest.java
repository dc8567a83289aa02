/*
 * Runs the built jar in a child JVM and checks its exit code and merged output for a set of
 * command lines. These cover the usage text, an unknown flag, the system report, and the licensed
 * modes, which stop at the licence check when no licence is present. jar() finds the jar beside
 * the compiled classes, starts it in an empty temporary directory and reads all its output before
 * waiting for it. It stores the exit code in rc, which each test reads right after the call.
 */
package pritevel.javaspec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The program's start: javaspec's main from the built jar, in a child JVM. */
public class StartTest {
	/**
	 * Exit code of the most recent jar() call; every call overwrites it, so a test must check it
	 * before calling jar() again.
	 */
	int rc;

	String jar(String... args) throws Exception {
		// The code source of Main resolves to the compiled classes directory; the jar is looked
		// for in that directory's parent, so the build has to package it before these tests run.
		File classes = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File jar = new File(classes.getParentFile(), "javaspec.jar");
		assertTrue(jar + " is built before the tests", jar.isFile());
		// Uses the java binary of the JVM running the tests, in headless mode so no display is
		// needed for any AWT class the program touches.
		List cmd = new ArrayList(Arrays.asList(new String[] {
			new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Djava.awt.headless=true", "-jar", jar.getPath()}));
		cmd.addAll(Arrays.asList(args));
		// A fresh, empty working directory, so nothing the program reads or writes relative to its
		// current directory comes from or lands in the project tree.
		File dir = Files.createTempDirectory("start").toFile();
		// Merging stderr into stdout lets one string hold every message, in the order the child
		// printed them.
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).directory(dir);
		Process p = pb.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		byte[] buf = new byte[8192];
		// Reading to end of stream before waitFor keeps the pipe drained, so a child that prints a
		// lot cannot block on a full buffer; read returns -1 at end, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		// waitFor returns false if the child is still running after 60 seconds, which fails the
		// test here.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		// File.delete removes the directory only if it is empty, so anything the child left there
		// stays behind.
		dir.delete();
		rc = p.exitValue();
		return out.toString("UTF-8");
	}

	@Test
	public void usageUnknownFlagAndSysinfo() throws Exception {
		String out = jar("-usage");
		// Asking for usage still exits with 1, the same code as a bad flag.
		assertEquals(1, rc);
		assertTrue(out, out.startsWith("javaspec usage:"));
		assertTrue(out, out.contains("| -autospi [-all] <list of javafiles>"));
		out = jar("-bogus");
		assertEquals(1, rc);
		// An unknown flag is reported on its own line, then the full usage text follows.
		assertTrue(out, out.startsWith("javaspec: unknown flag: -bogus\njavaspec usage:"));
		out = jar("-sysinfo");
		assertEquals(0, rc);
		assertTrue(out, out.startsWith("JavaSpec 1.03   (06/01/1998)"));
		assertTrue(out, out.contains("java.home = " + System.getProperty("java.home")));
	}

	/** Without license.dat beside the jar, every licensed mode stops at the check. */
	@Test
	public void licensedModesStopWithoutALicence() throws Exception {
		// Each row is a licensed mode with arguments that name no real file; the output is
		// expected to be only the licence message, so the check runs before any argument is
		// examined.
		String[][] modes = {{"-batch", "A.spi"}, {"-sa_batch", "-compile", "A.spi"},
			{"-import", "-fc", "A", "-noimp"}, {"-export", "A.spi"}, {"-addtorep", "A.spi"}};
		for (int i = 0; i < modes.length; i++) {
			String out = jar(modes[i]);
			assertEquals(out, 1, rc);
			assertEquals("License not found.", out.trim());
		}
		// A mode flag after another is refused before the check.
		String out = jar("-batch", "-export", "A.spi");
		// Two mode flags are refused with exit 1 and no licence message, so mode parsing precedes
		// the licence check.
		assertEquals(1, rc);
		assertFalse(out, out.contains("License"));
		// With -addtorep first, the refusal prints the usage text instead.
		out = jar("-addtorep", "-sa_batch", "A.spi");
		assertEquals(1, rc);
		assertTrue(out, out.startsWith("javaspec usage:"));
	}
}
