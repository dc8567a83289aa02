package pritevel.javaspec.utils.reflect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Compiles small classes for tests and runs mains in a child JVM.
 */
public class TestClasses {

	/**
	 * Compiles the given sources, named by their public class, into a new temp dir, as class files
	 * of the --release 8 format that the project's class-file readers take.
	 */
	public static File compile(String... namesAndSources) throws Exception {
		return pritevel.javaspec.utils.tools.classfile.Classes.compile(namesAndSources);
	}

	/**
	 * Runs java with the command (options, main class, arguments) in a child JVM on the test class
	 * path plus dir, in dir; returns stdout and stderr.
	 */
	public static String run(File dir, String... command) throws Exception {
		String[] cmd = new String[command.length + 3];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path") + (dir == null ? "" : File.pathSeparator + dir);
		System.arraycopy(command, 0, cmd, 3, command.length);
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
		if (dir != null)
			pb.directory(dir);
		Process p = pb.start();
		p.getOutputStream().close();
		InputStream in = p.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		p.waitFor();
		return out.toString();
	}
}
