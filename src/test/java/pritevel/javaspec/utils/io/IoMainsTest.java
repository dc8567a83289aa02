/*
 * Runs the mains of ClassPath, FileDirectories, FileUtils and StreamConcat, and the ProductInfo
 * and SystemPropsPrinter printers, on files written into a new temporary folder for each test. out
 * captures standard output for each run, and the tests compare that text with the expected listing
 * or contents.
 */
package pritevel.javaspec.utils.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pritevel.javaspec.ProductInfo;

public class IoMainsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Like Runnable but allowed to throw, so lambdas that call main can be passed to out.
	 */
	interface Job {
		void run() throws Throwable;
	}

	/**
	 * Swaps System.out for a buffer while job runs and restores it in finally, even if job throws,
	 * then returns the text printed.
	 */
	static String out(Job job) throws Throwable {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			job.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		// Missing parent folders are created first, so a nested name like cls/q/K.class takes one
		// call.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	@Test
	public void classPathMainAndClassBytes() throws Throwable {
		File dir = tmp.newFolder("cls");
		// write creates the q folder; the next lines replace the file's contents with the bytes
		// that are checked.
		File cls = write("cls/q/K.class", "\u00ca\u00fe");
		byte[] bytes = new byte[] { (byte) 0xca, (byte) 0xfe, 1, (byte) 0x80 };
		Files.write(cls.toPath(), bytes);
		// The first entry names a folder that does not exist; lookup must pass over it and find
		// q.K in dir.
		String cp = tmp.getRoot() + File.separator + "none" + File.pathSeparator + dir;
		// Each name gets one line in argument order, the class file's path if found and not found
		// otherwise.
		assertEquals("q.K: " + cls + "\nq.L: not found.\n",
				out(() -> ClassPath.main(new String[] { cp, "q.K", "q.L" })));
		// loadClassBytes must return the file contents exactly, even though these four bytes are
		// no complete class file.
		assertArrayEquals(bytes, new ClassPath(cp).loadClassBytes("q.K"));
	}

	@Test
	public void fileDirectoriesAndFileUtilsMains() throws Throwable {
		File f = write("d1/x/f.txt", "z");
		File d1 = f.getParentFile().getParentFile();
		File d2 = tmp.newFolder("d2");
		// d2 is empty and comes first; with -down main must find f under d1 and print its path
		// relative to d1 with the platform separator.
		String dirs = d2 + File.pathSeparator + d1;
		assertEquals("x" + File.separator + "f.txt\n",
				out(() -> FileDirectories.main(new String[] { "-down", dirs, f.getPath() })));
		// FileUtils main prints its first argument first and ends with f's path relative to it,
		// written with / whatever the platform separator.
		String[] lines = out(() -> FileUtils.main(new String[] { d1.getPath(), f.getPath() })).split("\n");
		assertEquals(d1.getPath(), lines[0]);
		assertEquals("x/f.txt", lines[lines.length - 1]);
	}

	@Test
	public void streamConcatMain() throws Throwable {
		File a = write("a.txt", "one\n");
		File b = write("b.txt", "two\n");
		// Files are copied to stdout in argument order with nothing added between them.
		assertEquals("one\ntwo\n", out(() -> StreamConcat.main(new String[] { a.getPath(), b.getPath() })));
	}

	/** What -sysinfo prints. */
	@Test
	public void sysinfoPrinters() throws Throwable {
		String text = out(() -> {
			ProductInfo.printVersion(System.out);
			SystemPropsPrinter.printProperties(System.out);
		});
		// The version line starts with the product name and version, and a blank line separates it
		// from the property lines, each printed as name = value.
		assertTrue(text, text.startsWith(ProductInfo.productName + " " + ProductInfo.version + " ") && text.contains(" (06/01/1998)\n\n"));
		assertTrue(text, text.contains("java.version = " + System.getProperty("java.version") + "\n"));
		assertTrue(text, text.contains("\n\nos.name = " + System.getProperty("os.name")));
	}
}
