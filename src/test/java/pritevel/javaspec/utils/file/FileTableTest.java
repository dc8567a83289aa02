/*
 * Runs FileTable's main with stderr captured and checks its sorted listing, then drives the
 * default FileSystem from FileSystemHolder through a write, a read, a property lookup and a table
 * of the folder. The rule gives each test a new empty temporary folder.
 */
package pritevel.javaspec.utils.file;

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

public class FileTableTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainListsNamesWithAttributesSorted() throws Throwable {
		File dir = tmp.newFolder("d");
		Files.write(new File(dir, "b.txt").toPath(), "bb".getBytes());
		Files.write(new File(dir, "a.txt").toPath(), "aaaa".getBytes());
		// main writes to System.err, so that stream is swapped for a buffer and restored in
		// finally, even if main throws.
		PrintStream old = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			FileTable.main(new String[] { "-n", dir.getPath() });
		} finally {
			System.setErr(old);
		}
		// Two files give four lines, each name followed by its attribute line, in name order:
		// a.txt comes first though it was written second.
		String[] lines = buf.toString().split("\n");
		assertEquals(4, lines.length);
		assertEquals("a.txt", lines[0]);
		// The attribute line of a.txt begins with f.rw and ends, after a comma, with its size, 4
		// for aaaa; that of b.txt ends with 2.
		assertTrue(lines[1], lines[1].startsWith("f.rw") && lines[1].endsWith(",4"));
		assertEquals("b.txt", lines[2]);
		assertTrue(lines[3], lines[3].endsWith(",2"));
	}

	/** The default file system maps each interface method to the LocalFiles call of the same number. */
	@Test
	public void defaultFileSystemReadsWritesAndLists() throws Throwable {
		FileSystem fs = FileSystemHolder.get();
		File f = new File(tmp.getRoot(), "t.txt");
		assertTrue(fs.writeFile(f.getPath(), "one\ntwo"));
		assertEquals("one\ntwo", fs.readFile(f.getPath()));
		assertEquals(System.getProperty("java.version"), fs.getSystemProperty("java.version"));
		assertTrue(fs.exists(f.getPath()));
		FileTable table = new FileTable(fs, tmp.getRoot().getPath());
		// The folder holds only t.txt, since each test starts with an empty one.
		assertArrayEquals(new String[] { "t.txt" }, table.getFiles());
		assertEquals(7, table.getAttributes()[0].length());
	}
}
