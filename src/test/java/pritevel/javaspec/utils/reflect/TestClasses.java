package pritevel.javaspec.utils.reflect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.file.Files;

import javax.tools.ToolProvider;

/**
 * Compiles small classes for tests and runs mains in a child JVM.
 */
public class TestClasses {

	/**
	 * Compiles the given sources, named by their public class, into a new temp dir, as class files
	 * of the --release 8 format that the project's class-file readers take.
	 */
	public static File compile(String... namesAndSources) throws Exception {
		File dir = Files.createTempDirectory("h3cls").toFile();
		String[] files = new String[namesAndSources.length / 2 + 4];
		files[0] = "-d";
		files[1] = dir.getPath();
		files[2] = "--release";
		files[3] = "8";
		for (int i = 0; i < namesAndSources.length; i += 2) {
			File src = new File(dir, namesAndSources[i].replace('.', '/') + ".java");
			src.getParentFile().mkdirs();
			FileWriter w = new FileWriter(src);
			w.write(namesAndSources[i + 1]);
			w.close();
			files[i / 2 + 4] = src.getPath();
		}
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, files) != 0)
			throw new IllegalStateException("javac failed");
		return dir;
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
