/*
 * Checks ValueGenerator, which makes a value of a named type from a seed, a DataTable of member
 * specs and a CodeRegistry. Primitives and String come out without any specs, other classes are
 * built through the specs filed in the table, and a type with no known way to make it raises an
 * exception. A constructor that never returns must end when its thread is stopped, with
 * ThreadDeath reaching the thread's own catch.
 */
package pritevel.javaspec.utils.generator.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import pritevel.javaspec.utils.callbacks.CodeRegistry;
import pritevel.javaspec.utils.reflect.ClassAccessCode;

public class ValueGeneratorTest {

	/** A registry that knows each asked name as its own only entry. */
	static final CodeRegistry SELF = new CodeRegistry() {
		public Vector findEntries(String suchAs) {
			Vector v = new Vector();
			v.addElement(suchAs);
			return v;
		}
		public boolean valid(String className) { return true; }
		public Hashtable getTable() { return null; }
		public Vector getList() { return null; }
		public ClassAccessCode getCode(String className) { return null; }
	};

	/**
	 * Builds a fresh generator per call, so each value depends only on the table, the type and the
	 * seed.
	 */
	static Object value(DataTable dt, String type, long seed) throws Exception {
		return new ValueGenerator(dt, SELF, type, seed).getResult();
	}

	@Test
	public void primitivesAndStringsAreMadeDirectly() throws Exception {
		DataTable none = new DataTable();
		// The nine names pair index by index with the classes in made; an empty table is enough
		// for all of them.
		String[] types = {"boolean", "byte", "char", "short", "int", "long", "float", "double", "java.lang.String"};
		Class[] made = {Boolean.class, Byte.class, Character.class, Short.class, Integer.class, Long.class,
			Float.class, Double.class, String.class};
		for (int i = 0; i < types.length; i++)
			assertEquals(types[i], made[i], value(none, types[i], 7).getClass());
	}

	@Test
	public void classesAreMadeThroughTheirSpecs() throws Exception {
		DataTable dt = new DataTable();
		dt.add("^java.lang.Integer|(I)");
		dt.add("!java.lang.StringBuffer|length|()I");
		dt.add("!java.lang.StringBuffer|setLength|(I)V");
		// Specs are filed by the type they produce: length yields int and is the only such line,
		// while setLength's void result is filed nowhere.
		assertEquals(1, dt.lines("int").length);
		assertEquals(0, dt.lines("void").length);
		int made = 0;
		// Seeds 1 to 19 give 19 tries, and more than 10 must yield an Integer, so some tries may
		// return null without failing the test.
		for (long seed = 1; seed < 20; seed++) {
			Object v = value(dt, "java.lang.Integer", seed);
			if (v != null)
				made++;
		}
		assertTrue(made > 10);
		try {
			// No spec produces a Vector, so the generator throws with a message naming the type.
			value(dt, "java.util.Vector", 1);
			fail();
		} catch (Exception e) {
			assertEquals("No known way to produce java.util.Vector", e.getMessage());
		}
	}

	/**
	 * Marks entry and then sleeps forever, so the test can stop the thread while it is inside
	 * Constructor.newInstance.
	 */
	public static class Slow {
		/**
		 * volatile so the test thread's polling sees the write made on the worker thread.
		 */
		static volatile boolean entered;
		public Slow() throws InterruptedException {
			entered = true;
			while (true)
				Thread.sleep(10);
		}
	}

	/** A stop from TimedGenerator (Thread.stop) arrives wrapped by Constructor.newInstance. */
	@Test
	public void aStopInsideAConstructorEndsTheThread() throws Exception {
		final DataTable dt = new DataTable();
		dt.add("^" + Slow.class.getName() + "|()");
		// One-element holder that the worker writes its throwable into and the test reads after
		// join.
		final Throwable[] thrown = new Throwable[1];
		Thread t = new Thread() {
			public void run() {
				try {
					value(dt, Slow.class.getName(), 1); // seed 1 picks Slow again after a failure
				} catch (Throwable e) {
					thrown[0] = e;
				}
			}
		};
		t.start();
		// Waits until the constructor is running, so the stop lands inside it.
		while (!Slow.entered)
			Thread.sleep(10);
		t.stop();
		t.join(2000);
		// Read before the second stop, so the assertion reflects whether the first stop alone
		// ended the thread.
		boolean alive = t.isAlive();
		t.stop(); // without the fix, a second failure gives up
		assertFalse(alive);
		// The ThreadDeath must reach run's catch as itself, not wrapped in another exception and
		// not absorbed as an ordinary failed attempt.
		assertTrue(String.valueOf(thrown[0]), thrown[0] instanceof ThreadDeath);
	}
}
