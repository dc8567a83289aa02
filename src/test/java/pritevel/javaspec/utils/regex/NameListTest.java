/*
 * Checks NameList, an ordered set that keeps the first occurrence of each element. It covers add,
 * remove and membership return values, the array type toArray returns, and union, difference and
 * intersection that follow the first list's order.
 */
package pritevel.javaspec.utils.regex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NameListTest {

	@Test
	public void keepsFirstOccurrenceInOrder() {
		// The second "b" is dropped, so the list starts as b, a.
		NameList list = new NameList(new String[] { "b", "a", "b" });
		assertFalse(list.add("a"));
		assertTrue(list.add("c"));
		// addAll returns how many were new: c is already present, so only d and e count.
		assertEquals(2, list.addAll(new Object[] { "c", "d", "e" }));
		assertTrue(list.remove("d"));
		assertFalse(list.remove("d"));
		assertTrue(list.isMember("e"));
		// toArray yields a String[] while every element is a String; once an Integer is added, it
		// yields an Object[].
		String[] names = (String[]) list.toArray();
		assertArrayEquals(new String[] { "b", "a", "c", "e" }, names);
		list.add(Integer.valueOf(1));
		assertEquals(Object[].class, list.toArray().getClass());
	}

	@Test
	public void setOperationsKeepFirstListsOrder() {
		NameList a = new NameList(new String[] { "x", "y", "z" });
		NameList b = new NameList(new String[] { "z", "w", "x" });
		// The union keeps a's order and then appends b's new names; difference and intersection
		// also follow a's order.
		assertArrayEquals(new String[] { "x", "y", "z", "w" }, NameList.union(a, b).toStringArray());
		assertArrayEquals(new String[] { "y" }, NameList.difference(a, b).toStringArray());
		assertArrayEquals(new String[] { "x", "z" }, NameList.intersection(a, b).toStringArray());
		// The set operations build new lists and leave a at three names.
		assertEquals(3, a.size());
	}
}
