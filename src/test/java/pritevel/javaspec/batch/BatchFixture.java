package pritevel.javaspec.batch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pritevel.javaspec.ProductInfo;

/**
 * Child-JVM runs of the command-line jobs. The tools end with System.exit, so each runs in its own
 * JVM on the build's classes, in a work directory that holds a small compiled class Calc.
 * The main below stands where the command line reaches the tools once the licence check has
 * passed: it names the product as the javaspec launcher does and hands the arguments on.
 */
public class BatchFixture {
	static final String CALC = "public class Calc {\n"
		+ "  public int add(int a, int b) { return a + b; }\n"
		+ "  public String name(String s) { return s.trim(); }\n"
		+ "}\n";

	/** args: batch sa compile all rel files... | import fc noimp args... | export multi args... | addtorep files... */
	public static void main(String[] a) throws Throwable {
		ProductInfo.productName = "JavaSpec";
		ProductInfo.programName = "javaspec";
		String[] rest = Arrays.copyOfRange(a, 1, a.length);
		if (a[0].equals("batch"))
			Main.main(Arrays.copyOfRange(a, 5, a.length), flag(a[1]), flag(a[2]), flag(a[3]), flag(a[4]));
		else if (a[0].equals("import"))
			SpecPrinter.generateFromArgs(flag(a[1]), flag(a[2]), Arrays.copyOfRange(a, 3, a.length));
		else if (a[0].equals("export"))
			SpecPrinter.printSpecs(flag(a[1]), Arrays.copyOfRange(a, 2, a.length));
		else
			RepositoryUpdater.main(rest);
	}

	static boolean flag(String s) { return s.equals("y"); }

	final File dir;
	int rc;
	String out;

	BatchFixture() throws Exception {
		dir = Files.createTempDirectory("batch").toFile();
		write("Calc.java", CALC);
		javac("Calc.java");
	}

	void write(String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
	}

	boolean exists(String name) { return new File(dir, name).exists(); }

	void javac(String file) throws Exception {
		run(new String[] {new File(System.getProperty("java.home"), "bin/javac").getPath(),
			"-d", dir.getPath(), new File(dir, file).getPath()});
		if (rc != 0) throw new AssertionError(out);
	}

	/** Runs a main class in a child JVM on the build's classes, the test classes and dir. */
	String java(String mainClass, String... args) throws Exception {
		String cp = classes(ProductInfo.class) + File.pathSeparator + classes(BatchFixture.class)
			+ File.pathSeparator + dir.getPath();
		List cmd = new ArrayList(Arrays.asList(new String[] {
			new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Djava.awt.headless=true", "-cp", cp, mainClass}));
		cmd.addAll(Arrays.asList(args));
		return run((String[]) cmd.toArray(new String[0]));
	}

	/** The program's own start, javaspec, for the flags that need no licence. */
	String javaspec(String... args) throws Exception { return java("javaspec", args); }

	/** A licensed mode, reached past the licence check (see main). */
	String licensed(String... args) throws Exception { return java(BatchFixture.class.getName(), args); }

	String run(String[] cmd) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
		Process p = pb.start();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) bytes.write(buf, 0, n);
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError("timed out: " + Arrays.asList(cmd));
		}
		rc = p.exitValue();
		out = bytes.toString("UTF-8");
		return out;
	}

	static String classes(Class c) throws Exception {
		return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}
}
