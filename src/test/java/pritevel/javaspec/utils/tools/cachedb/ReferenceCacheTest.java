/*
 * Runs ReferenceCache's main in a child JVM whose home is the compiled shapes directory. It feeds
 * two class names on stdin, checks the subclass lists printed for each, and checks that a cache
 * file appears under .pritevel and gives the same output on a second run.
 */
package pritevel.javaspec.utils.tools.cachedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import pritevel.javaspec.utils.tools.classfile.Classes;

public class ReferenceCacheTest {

	@Test
	public void mainAnswersSubclassesAndReusesItsCacheFile() throws Exception {
		File dir = Classes.shapes();
		String main = "pritevel.javaspec.utils.tools.cachedb.ReferenceCache";
		String out = Classes.run(dir, "p.Shape\nq.None\n", main);
		// After Ready!, each input line gets the class and its subclasses; a class that is not on
		// the path gets an empty list.
		assertEquals("Ready!\n[p.Shape, p.Square]\n[]\n", out);
		// Classes.run sets user.home to dir, so the cache directory is created inside the temp
		// directory.
		File[] cache = new File(dir, ".pritevel").listFiles();
		assertTrue(cache != null && cache.length > 0);
		// the second run reads the class tree back from the cache file
		assertEquals(out, Classes.run(dir, "p.Shape\nq.None\n", main));
	}
}
