/*
 * Batch command-line entry. With "-doc" it only generates documentation, from source/spec pairs.
 * Otherwise it checks every argument first. Then, for each .spi file, it writes test code into one
 * shared list file through `TestDocument` and generates docs with `DocGenerator`. The shorter
 * `main` overloads pass false for each flag they omit. The exit status is 0 only when no spec
 * reported problems; usage errors and exceptions exit with 1.
 */
package pritevel.javaspec.batch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.utils.io.AutoFlushOutputStream;
import pritevel.javaspec.utils.io.FileOpener;

public class Main {

	/**
	 * Always ends the JVM with status 1, so callers continue past it only in name.
	 */
	static void usage() {
		System.err.println("java " + ProductInfo.programName + " -batch"
				+ " [-list " + "listfile" + "]" + " A.spi" + " [ B.spi" + " ..."
				+ " ]");
		System.err.println("   this will generate testing code and docs.");
		System.err.println("java " + ProductInfo.programName + " -batch" + " -doc"
				+ " A.java A.spi" + " [-doc B.java B.spi ...]");
		System.err
				.println("   this may generate better docs (no testing code).");
		System.exit(1);
	}

	static void doc(String sourcePathOrFile, String spiFile) throws Exception {
		if (sourcePathOrFile.startsWith("-") || spiFile.startsWith("-"))
			usage();
		String baseName = new File(spiFile).getName();
		// Drops the last four characters, taken as the ".spi" extension: "Stack.spi" gives the
		// base name "Stack".
		baseName = baseName.substring(0, baseName.length() - 4);
		TestMethods methods = new TestMethods(sourcePathOrFile, baseName);

		File specFile = new File(spiFile);
		String docfile = DocGenerator.generate(new ClassTestData(
				specFile), methods.methods, methods.fullName);
		System.out.println("Generating " + docfile + " for class "
				+ methods.fullName);
	}

	/**
	 * Consumes one "-doc src spec" triple and recurses on the rest. Six arguments give two pairs;
	 * a leftover of one or two arguments fails the length check and reaches `usage`.
	 */
	static void doc(String args[]) throws Exception {
		if (args.length < 3)
			usage();
		else {
			if (!args[0].equals("-doc"))
				usage();
			doc(args[1], args[2]);
			if (args.length > 3) {
				String cont[] = new String[args.length - 3];
				System.arraycopy(args, 3, cont, 0, cont.length);
				doc(cont);
			}
		}
	}

	public static void main(String args[]) throws Throwable {
		main(args, false);
	}

	public static void main(String args[], boolean skipDebugCode)
			throws Throwable {
		main(args, skipDebugCode, false);
	}

	public static void main(String args[], boolean skipDebugCode,
			boolean withTag) throws Throwable {

		main(args, skipDebugCode, withTag, false, false);
	}

	public static void main(String args[], boolean skipDebugCode,
			boolean withTag, boolean noReturnFail, boolean gftDir)
			throws Throwable {

		if (args.length < 1)
			usage();

		// option to generate docs only.
		if (args[0].equals("-doc")) {
			doc(args);
			// Exits here so that doc-only mode never reaches test generation.
			System.exit(0);
		}

		ToolPaths.debugMode = !skipDebugCode;

		String pgmName = args[0];
		if (pgmName.length() < 4)
			usage();
		// By default the list file is named after the first spec: "A.spi" becomes "A.lst". The
		// earlier length check keeps the substring in range.
		String pgmName2 = pgmName.substring(0, pgmName.length() - 3) + "lst";

		// "-list NAME" replaces the derived name and is removed, so the remaining arguments are
		// the spec files alone.
		if (args[0].equals("-list")) {
			if (args.length < 3)
				usage();
			pgmName2 = args[1];
			String newArgs[] = new String[args.length - 2];
			System.arraycopy(args, 2, newArgs, 0, newArgs.length);
			args = newArgs;
		}

		FileOutputStream listOut = null;

		File listFile = new File(pgmName2);
		// A relative list path is resolved against the tool's current directory rather than the
		// JVM's.
		if (!listFile.isAbsolute())
			listFile = new File(ToolPaths.currentDir, pgmName2);
		try {
			listOut = FileOpener.get(listFile);
		} catch (IOException e) {
			System.err.println(listFile + " is not writable.");
			System.exit(1);
		}
		AutoFlushOutputStream printStream = new AutoFlushOutputStream(listOut);

		// Checks every argument before any spec is processed, so a misplaced flag or a non-.spi
		// name stops the run before generation starts.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-list")) {
				System.err
						.println(ProductInfo.programName
								+ ": -list must immediately follow -batch;"
								+ " multiple -list flags not allowed.");
				usage();
			}
			if (args[i].equals("-doc")) {
				System.err
						.println(ProductInfo.programName
								+ ": -doc must immediately follow -batch;"
								+ " -doc not allowed in combination with -list.");
				usage();
			}
			if (!args[i].endsWith(".spi")) {
				System.err.println(args[i]
						+ " is not a valid SPI file.");
				usage();
			}
		}
		int errors = 0;
		for (int i = 0; i < args.length; i++) {

			if (!args[i].endsWith(".spi")) {
				System.err.println(args[i]
						+ " is not a valid SPI file.");
				usage();
			}

			try {
				File doc = new File(args[i]);
				ClassTestData d = new ClassTestData(doc);
				TestDocument b = new TestDocument(d, withTag, noReturnFail, gftDir);
				String problems = b.generate(printStream);
				// An empty string means no problems. Reported problems set the exit status to 1,
				// but the remaining specs are still processed.
				if (!problems.equals("")) {
					System.err.println(problems);
					errors = 1;
				}
				DocGenerator.generate(d);
			} catch (Exception e) {
				System.err
						.println("An exception has occurred while processing "
								+ args[i]);
				e.printStackTrace();
				// Any exception ends the whole run at once with status 1, skipping the remaining
				// specs.
				System.exit(1);
			}
		}
		printStream.close();

		System.exit((errors == 0) ? 0 : 1);
	}

}
