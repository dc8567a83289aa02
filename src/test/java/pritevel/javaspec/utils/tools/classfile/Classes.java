package pritevel.javaspec.utils.tools.classfile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

/**
 * Test input for the class file readers: small classes compiled with the JDK's javac (class file
 * version 52, --release 8, with debug tables), mains run in this JVM or a child one.
 */
public class Classes {

	public static final String SHAPES = "package p;\n"
		+ "public abstract class Shape implements Comparable {\n"
		+ "  public static final int SIDES = 4; static final long BIG = 1234567890123L;\n"
		+ "  static final double HALF = 0.5; static final float F = 1.5f; static final String NAME = \"sq\";\n"
		+ "  protected double w; int[] counts;\n"
		+ "  public Shape(double w) { this.w = w; }\n"
		+ "  public abstract double area(int[][] scale, String name) throws java.io.IOException;\n"
		+ "  public static void main(String[] args) {}\n"
		+ "  public native void poke(long a, Object b);\n"
		+ "  public int compareTo(Object o) { return 0; }\n"
		+ "}\n";

	public static final String SQUARE = "package p;\n"
		+ "public class Square extends Shape {\n"
		+ "  static int made;\n"
		+ "  public Square(double side) { super(side); made++; }\n"
		+ "  public double area(int[][] scale, String label) { return w * w; }\n"
		+ "  public static int mix(int n) {\n"
		+ "    int s = 0;\n"
		+ "    for (int i = 0; i < n; i++) {\n"
		+ "      switch (i % 4) { case 0: s += i; break; case 1: s -= 7; break; case 2: s *= 2; break; default: s ^= 300; }\n"
		+ "      switch (s) { case -100: s = 1; break; case 5000: s = 2; break; default: }\n"
		+ "    }\n"
		+ "    long big = 40000L * n; return s + (int) (big % 1000);\n"
		+ "  }\n"
		+ "  public static String text(int k) { int[] a = new int[k]; a[k - 1] = 42; return \"v\" + a[k - 1] + a.length; }\n"
		+ "}\n";

	/** Compiles namesAndSources (class name, source, ...) into a new temp dir. */
	public static File compile(String... namesAndSources) throws Exception {
		File dir = Files.createTempDirectory("h2cls").toFile();
		List<String> args = new ArrayList<String>();
		args.add("--release");
		args.add("8");
		args.add("-g");
		args.add("-nowarn");
		args.add("-d");
		args.add(dir.getPath());
		for (int i = 0; i < namesAndSources.length; i += 2) {
			File src = new File(dir, namesAndSources[i].replace('.', '/') + ".java");
			src.getParentFile().mkdirs();
			FileWriter w = new FileWriter(src);
			w.write(namesAndSources[i + 1]);
			w.close();
			args.add(src.getPath());
		}
		if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
			throw new IllegalStateException("javac failed");
		return dir;
	}

	public static File shapes() throws Exception {
		return compile("p.Shape", SHAPES, "p.Square", SQUARE);
	}

	public interface Main {
		void run() throws Throwable;
	}

	/** Runs main in this JVM and returns what it printed to System.out and System.err. */
	public static String capture(Main main) throws Throwable {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(buf, true);
		System.setOut(ps);
		System.setErr(ps);
		try {
			main.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buf.toString();
	}

	/**
	 * Runs a main in a child JVM in dir (also its user.home), on the test class path plus dir, with
	 * input on stdin; returns stdout and stderr.
	 */
	public static String run(File dir, String input, String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-Duser.home=" + dir);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path") + File.pathSeparator + dir);
		cmd.add(mainClass);
		for (String a : args)
			cmd.add(a);
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		p.getOutputStream().write(input.getBytes());
		p.getOutputStream().close();
		InputStream in = p.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		p.waitFor();
		return out.toString();
	}
}
