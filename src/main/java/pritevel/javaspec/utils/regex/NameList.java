package pritevel.javaspec.utils.regex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pritevel.javaspec.utils.callbacks.ObjectCollection;

/**
 * A set of objects (most often names) that keeps the order in which they
 * were first added. Members are told apart by equals and hashCode.
 */
public class NameList implements ObjectCollection {

	protected Vector members = new Vector();
	protected Hashtable index = new Hashtable();

	public NameList() {
	}

	public NameList(NameList other) {
		addAll(other.toArray());
	}

	public NameList(Object[] objects) {
		addAll(objects);
	}

	/** Adds obj unless it is a member already; true if it was added. */
	public synchronized boolean add(Object obj) {
		if (index.containsKey(obj)) return false;
		index.put(obj, obj);
		members.addElement(obj);
		return true;
	}

	/** Adds each object; returns how many were new. */
	public synchronized int addAll(Object[] objs) {
		int added = 0;
		for (int i = 0; i < objs.length; i++)
			if (add(objs[i])) added++;
		return added;
	}

	/** Removes obj; true if it was a member. */
	public synchronized boolean remove(Object obj) {
		if (index.remove(obj) == null) return false;
		members.removeElement(obj);
		return true;
	}

	public synchronized boolean isMember(Object obj) {
		return index.containsKey(obj);
	}

	public synchronized int size() {
		return members.size();
	}

	/** The members in order, from a copy taken now. */
	public Enumeration enumerate() {
		return members().elements();
	}

	/** A copy of the members, in the order they were added. */
	public synchronized Vector members() {
		return (Vector) members.clone();
	}

	/**
	 * The members in order. When every member is a String the array is a
	 * String[], so callers may cast it.
	 */
	public synchronized Object[] toArray() {
		boolean allStrings = true;
		for (int i = 0; allStrings && i < members.size(); i++)
			allStrings = members.elementAt(i) instanceof String;
		Object[] result = allStrings ? new String[members.size()] : new Object[members.size()];
		members.copyInto(result);
		return result;
	}

	/** The members, which must all be Strings. */
	public synchronized String[] toStringArray() {
		String[] result = new String[members.size()];
		members.copyInto(result);
		return result;
	}

	/** Members of a, then those of b not in a. */
	public static NameList union(NameList a, NameList b) {
		NameList result = new NameList(a);
		result.addAll(b.toArray());
		return result;
	}

	/** Members of a that are not in b, in a's order. */
	public static NameList difference(NameList a, NameList b) {
		NameList result = new NameList();
		Object[] objs = a.toArray();
		for (int i = 0; i < objs.length; i++)
			if (!b.isMember(objs[i])) result.add(objs[i]);
		return result;
	}

	/** Members of a that are also in b, in a's order. */
	public static NameList intersection(NameList a, NameList b) {
		NameList result = new NameList();
		Object[] objs = a.toArray();
		for (int i = 0; i < objs.length; i++)
			if (b.isMember(objs[i])) result.add(objs[i]);
		return result;
	}
}
