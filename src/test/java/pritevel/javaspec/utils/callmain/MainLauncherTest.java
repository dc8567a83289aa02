/*
 * Compiles two small classes in package p into the temporary folder, one public and one
 * package-private. Each test then starts a separate JVM whose main is MainLauncher or
 * MainSourceGenerator and compares what it printed. compileTargets must run before any test: it
 * fills cls and creates the empty ST folder, and run's class path names both relative to the
 * temporary root, which is the child's working directory.
 */
package pritevel.javaspec.utils.callmain;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MainLauncher calls a public class's main directly and a package-private
 * one through the wrapper MainSourceGenerator writes into ST and compiles.
 */
public class MainLauncherTest {
	/**
	 * Created before the first test and shared by every test and every child process; JUnit
	 * deletes it after the class's last test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void compileTargets() throws Exception {
		File src = new File(tmp.getRoot(), "src/p");
		src.mkdirs();
		Files.write(new File(src, "Hidden.java").toPath(), ("package p; class Hidden { public static void main(String[] a)"
				+ " { System.out.println(\"hidden:\" + String.join(\",\", a)); } }").getBytes());
		Files.write(new File(src, "Open.java").toPath(), ("package p; public class Open { public static void main(String[] a)"
				+ " { System.out.println(\"open:\" + a.length); } }").getBytes());
		// ST starts empty, and each child's class path names it, so anything written there can be
		// loaded by that child.
		new File(tmp.getRoot(), "ST").mkdirs();
		// With null streams the compiler uses the standard streams and returns 0 on success; a
		// nonzero result fails the setup and so every test in the class.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d",
				new File(tmp.getRoot(), "cls").getPath(), new File(src, "Hidden.java").getPath(),
				new File(src, "Open.java").getPath()));
	}

	static String run(String main, String... args) throws Exception {
		// The relative entries cls and ST resolve against the child's working directory, set to
		// the temporary root below; the parent's own class path supplies the code under test.
		String cp = System.getProperty("java.class.path") + File.pathSeparator + "cls" + File.pathSeparator + "ST";
		String[] cmd = new String[4 + args.length];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-cp";
		cmd[2] = cp;
		cmd[3] = main;
		System.arraycopy(args, 0, cmd, 4, args.length);
		// Merging stderr into stdout lets one read drain everything, so a stack trace from the
		// child lands in the returned text and in the failure message.
		Process p = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		// readAllBytes returns only at end of stream, so the child is normally done here; if it
		// still runs after 60 seconds, exitValue below throws.
		p.waitFor(60, TimeUnit.SECONDS);
		// The failure message is the arguments followed by the output, e.g. [p.Open, x, y] and
		// then the child's stack trace.
		assertEquals(Arrays.toString(args) + out, 0, p.exitValue());
		return out;
	}

	@Test
	public void launcherRunsPublicAndHiddenMains() throws Exception {
		// The class name is consumed by the launcher, so Open receives only x and y and prints
		// open:2.
		assertEquals("open:2\n", run(MainLauncher.class.getName(), "p.Open", "x", "y"));
		assertEquals("hidden:x,y\n", run(MainLauncher.class.getName(), "p.Hidden", "x", "y"));
	}

	@Test
	public void generatorMainRunsThroughWrapper() throws Exception {
		// MainSourceGenerator's own main also reaches the package-private class, which receives
		// only z.
		assertEquals("hidden:z\n", run(MainSourceGenerator.class.getName(), "p.Hidden", "z"));
	}
}
