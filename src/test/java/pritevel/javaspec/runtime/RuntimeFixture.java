/*
 * Holds the fixture's sources as string constants, writes them into a folder, compiles them all in
 * one call to the system javac against the project's classes, and starts their mains as separate
 * java processes. compile must run on a folder before java is pointed at it, since java only adds
 * that folder to the class path. The child's output is redirected to stdout.txt and stderr.txt in
 * the same folder, and both are read after the process ends.
 */
package pritevel.javaspec.runtime;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Writes and compiles test classes in the form the spec generator writes them (check class extending
 * JavaSpec, a single-data provider, a factory whose main hands off to the runtime), and runs them in
 * child JVMs. The method under test, Calc.twice, passes for 1, returns a wrong value for 2, throws
 * for 3, and sleeps for 5; the check code itself throws for 4.
 */
class RuntimeFixture {
	/**
	 * Worked values: twice(1) is 2 and twice(4) is 8, both correct; twice(2) is 5 instead of 4;
	 * twice(5) returns 10, but only after 15 s.
	 */
	static final String CALC =
		"public class Calc {\n"
		+ "  public static int twice(int x) throws Exception {\n"
		+ "    if (x == 3) throw new IllegalStateException(\"three\");\n"
		+ "    if (x == 5) Thread.sleep(15000);\n"
		+ "    return x == 2 ? 5 : 2 * x;\n"
		+ "  }\n"
		+ "}\n";

	/**
	 * check unboxes args[0] and calls the inner twice, which times the MUT and records either its
	 * result or its exception. A ThreadTimeout is rethrown so that it reaches the outer catch and
	 * is reported as unhandled rather than as the MUT's exception. Trace for x = 3: the exception
	 * is recorded, N1 is false, and N2 is skipped. For x = 4: the after block throws a
	 * NullPointerException, which goes to unhandledException. theReporter, failed_asserts and
	 * assert_ are used from JavaSpec.
	 */
	static final String ACF =
		"class Calc_twice_ACF extends pritevel.javaspec.runtime.JavaSpec implements pritevel.javaspec.runtime.SP_ACF {\n"
		+ "  public java.lang.String name(){ return(\"Calc_twice_ACF\"); }\n"
		+ "  public java.lang.String signature(){ return(\"int twice(int)\"); }\n"
		+ "  public java.lang.String[] argTypes(){ return(new java.lang.String[]{\"int\", \"int\"}); }\n"
		+ "  public java.lang.Object check(pritevel.javaspec.runtime.SP_Reporter report, java.lang.Object[] args){\n"
		+ "    theReporter = report;\n"
		+ "    int arg0 = ((java.lang.Integer)args[0]).intValue();\n"
		+ "    return(new java.lang.Integer(twice(arg0)));\n"
		+ "  }\n"
		+ "  synchronized int twice(int x){\n"
		+ "    failed_asserts = 0;\n"
		+ "    Calc_twice_ACF SP = this;\n"
		+ "    int result = 0;\n"
		+ "    try {\n"
		+ "      thisTestCase: {\n"
		+ "        boolean noException = true;\n"
		+ "        java.lang.Throwable exceptionThrown = null;\n"
		+ "        long time$before = System.currentTimeMillis();\n"
		+ "        try {\n"
		+ "          result = Calc.twice(x);\n"
		+ "          theReporter.setFUTTime(System.currentTimeMillis()-time$before);\n"
		+ "          theReporter.setFUTResult(new java.lang.Integer(result), \"int\");\n"
		+ "        } catch (java.lang.Throwable any_exception) {\n"
		+ "          if(any_exception instanceof pritevel.javaspec.runtime.ThreadTimeout){\n"
		+ "            throw any_exception;\n"
		+ "          }\n"
		+ "          theReporter.setFUTTime(System.currentTimeMillis()-time$before);\n"
		+ "          noException = false;\n"
		+ "          exceptionThrown = any_exception;\n"
		+ "          theReporter.whatExceptionThrown(exceptionThrown);\n"
		+ "        }\n"
		+ "        // AFTER BLOCK\n"
		+ "        if (x == 4) { java.lang.String s = null; s.length(); }\n"
		+ "        // NORMAL BLOCK\n"
		+ "        SP.assert_(noException, \"N1\");\n"
		+ "        if (noException) SP.assert_(result == 2 * x, \"N2\");\n"
		+ "      }\n"
		+ "    } catch (java.lang.Throwable unhandexcobj) {\n"
		+ "      if (!(unhandexcobj instanceof pritevel.javaspec.runtime.RequireFailed)) {\n"
		+ "        theReporter.unhandledException(unhandexcobj,\"Somewhere in ACF\");\n"
		+ "      }\n"
		+ "    }\n"
		+ "    return result;\n"
		+ "  }\n"
		+ "}\n";

	static String provider(int[] values) {
		// Arrays.toString gives "[1, 2]", and swapping the brackets for braces gives the Java
		// initializer "{1, 2}"; an empty array becomes "{}" with zero choices.
		String list = Arrays.toString(values).replace('[', '{').replace(']', '}');
		return "class Calc_twice_x implements pritevel.javaspec.runtime.SP_SingleDataProvide {\n"
			+ "  int[] v = " + list + ";\n"
			+ "  public int getNumChoices(){ return v.length; }\n"
			+ "  public java.lang.String typeName(){ return(\"int\"); }\n"
			+ "  public java.lang.String argName(){ return(\"x\"); }\n"
			+ "  public java.lang.String ID(){ return(\"Calc_twice_x\"); }\n"
			+ "  public java.lang.Object provider(int idx) throws pritevel.javaspec.runtime.ProvideFailed {\n"
			+ "    return(new java.lang.Integer(v[idx]));\n"
			+ "  }\n"
			+ "  public java.lang.String label(int idx){ return(\"x\" + v[idx]); }\n"
			+ "}\n";
	}

	/**
	 * main hands argv and a new factory to StandaloneSingleTestMain. tester wires one check class,
	 * one single-data provider and no multi-data providers into an SP_GridTest, casting rep to
	 * SP_GridReporter, so the reporter given must implement that type.
	 */
	static final String FACTORY =
		"public class CalcTest implements pritevel.javaspec.runtime.SP_TestFactory {\n"
			+ "  public static void main (java.lang.String argv[]) throws Exception {\n"
			+ "    pritevel.javaspec.runtime.StandaloneSingleTestMain.run(argv, new CalcTest());\n"
			+ "  }\n"
			+ "  public pritevel.javaspec.runtime.SP_Test tester(pritevel.javaspec.runtime.SP_Reporter rep, java.io.PrintStream log){\n"
			+ "    pritevel.javaspec.runtime.SP_ACF acf = new Calc_twice_ACF();\n"
			+ "    pritevel.javaspec.runtime.SP_SingleDataProvide pros[] = new pritevel.javaspec.runtime.SP_SingleDataProvide[1];\n"
			+ "    pros[0] = new Calc_twice_x();\n"
			+ "    pritevel.javaspec.runtime.SP_MultiDataProvide mpros[] = new pritevel.javaspec.runtime.SP_MultiDataProvide[0];\n"
			+ "    pritevel.javaspec.runtime.SP_GridTest test = new pritevel.javaspec.runtime.SP_GridTest(\"CalcTest\",\"CalcTest\","
			+ "\"CalcTest\",(pritevel.javaspec.runtime.SP_GridReporter)rep, acf,pros,mpros,log);\n"
			+ "    return test;\n"
			+ "  }\n"
			+ "}\n";

	/** A suite of two copies of CalcTest, as the suite generator writes it. */
	static final String SUITE =
		"public class Suite implements pritevel.javaspec.runtime.SP_TestFactory {\n"
		+ "  final static java.lang.String[] tnames = {\"first\", \"second\"};\n"
		+ "  public pritevel.javaspec.runtime.SP_Test tester(pritevel.javaspec.runtime.SP_Reporter rep, java.io.PrintStream log) {\n"
		+ "    pritevel.javaspec.runtime.SP_Test[] tests = new pritevel.javaspec.runtime.SP_Test[2];\n"
		+ "    pritevel.javaspec.runtime.SP_ConnectedGridRep[] reps = ((pritevel.javaspec.runtime.SP_ConnectedGridRep)rep).getSubReps();\n"
		+ "    tests[0] = new CalcTest().tester(reps[0],log);\n"
		+ "    tests[1] = new CalcTest().tester(reps[1],log);\n"
		+ "    return new pritevel.javaspec.runtime.SP_TestContainer(\"Suite\", \"Suite\", \"Suite\", tests, log);\n"
		+ "  }\n"
		+ "  public static void main(java.lang.String[] args) throws java.lang.Exception {\n"
		+ "    Suite tf = new Suite();\n"
		+ "    pritevel.javaspec.runtime.StandaloneClassTestMain.run(args,tf,\"Suite\",tnames);\n"
		+ "  }\n"
		+ "}\n";

	/** Class path of the project's own classes (the build's classes folder or jar). */
	static String projectClassPath() throws Exception {
		// Converting the code-source URL through toURI before building the File turns escaped
		// characters such as spaces back into a usable path.
		return new File(SP_Test.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
	}

	/** Writes Calc, its check class, provider and factory and a suite of it into dir, and compiles them. */
	static void compile(File dir, int[] values) throws Exception {
		// All five classes are written and compiled every time, so CalcTest and Suite both exist
		// in every fixture folder whatever the values are.
		String[][] files = {
			{"Calc", CALC}, {"Calc_twice_ACF", ACF}, {"Calc_twice_x", provider(values)},
			{"CalcTest", FACTORY}, {"Suite", SUITE}};
		// -nowarn and -XDsuppressNotes keep javac quiet about the deprecated Integer constructor
		// used by the generated form; the classes go to dir, next to their sources.
		List<String> args = new ArrayList<String>(Arrays.asList("-nowarn", "-XDsuppressNotes", "-d", dir.getPath(), "-cp", projectClassPath()));
		for (String[] f : files) {
			File src = new File(dir, f[0] + ".java");
			Files.write(src.toPath(), f[1].getBytes("UTF-8"));
			args.add(src.getPath());
		}
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// With null streams javac prints its diagnostics to the test JVM's own output; a nonzero
		// return means compile errors.
		if (javac.run(null, null, null, args.toArray(new String[0])) != 0)
			throw new IOException("fixture did not compile");
	}

	/** Output and exit code of a finished child JVM. */
	static class Run {
		/**
		 * exit is the child's exit code; out and err hold its stdout and stderr, decoded as UTF-8.
		 */
		int exit;
		String out;
		String err;
	}

	/**
	 * Runs a main class of dir in a child JVM with the project on its class path. The standalone
	 * main opens its output window, so the child needs the display the tests run under.
	 */
	static Run java(File dir, List<String> jvmArgs, String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		// Uses the java executable of the JVM running the tests, so the child runs on the same
		// Java version.
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.addAll(jvmArgs);
		cmd.add("-cp");
		// dir comes first, so the fixture's classes are found before anything on the project path.
		cmd.add(dir.getPath() + File.pathSeparator + projectClassPath());
		cmd.add(mainClass);
		cmd.addAll(Arrays.asList(args));
		// The working directory is dir, so relative arguments such as "out.log" or "res" are
		// created inside it, where the tests look for them.
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir);
		File out = new File(dir, "stdout.txt"), err = new File(dir, "stderr.txt");
		// Redirecting to files rather than pipes means a child that prints a lot cannot block on a
		// full pipe buffer that no one is reading.
		pb.redirectOutput(out).redirectError(err);
		Process p = pb.start();
		// A child still running after 120 seconds is killed, and the call fails instead of hanging
		// the build.
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new IOException(mainClass + " did not finish");
		}
		Run r = new Run();
		r.exit = p.exitValue();
		r.out = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		r.err = new String(Files.readAllBytes(err.toPath()), "UTF-8");
		return r;
	}
}
