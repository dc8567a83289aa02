package pritevel.javaspec.utils.collections;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Objects kept in order of a long priority, lowest first; an object stands
 * at most once. Objects of equal priority keep the order they came in.
 */
public class PriorityList {
	protected Vector objects = new Vector();
	protected Vector priorities = new Vector();

	public synchronized boolean isEmpty() {
		return objects.isEmpty();
	}

	public synchronized int size() {
		return objects.size();
	}

	/** The object of lowest priority; NoSuchElementException when empty. */
	public synchronized Object getNext() {
		return objects.firstElement();
	}

	public synchronized long getNextPriority() {
		return ((Long) priorities.firstElement()).longValue();
	}

	public synchronized void removeNext() {
		if (objects.isEmpty()) throw new NoSuchElementException();
		objects.removeElementAt(0);
		priorities.removeElementAt(0);
	}

	/** Adds obj, which must not be in the list yet, after those of lower or equal priority. */
	public synchronized void insert(Object obj, long priority) {
		int i = 0;
		while (i < priorities.size() && ((Long) priorities.elementAt(i)).longValue() <= priority)
			i++;
		objects.insertElementAt(obj, i);
		priorities.insertElementAt(new Long(priority), i);
	}

	/** Gives obj a new priority, adding it if it is not in the list. */
	public synchronized void setPriority(Object obj, long priority) {
		if (objects.contains(obj)) remove(obj);
		insert(obj, priority);
	}

	/** Removes obj; NoSuchElementException if it is not in the list. */
	public synchronized void remove(Object obj) {
		int i = objects.indexOf(obj);
		if (i < 0) throw new NoSuchElementException();
		objects.removeElementAt(i);
		priorities.removeElementAt(i);
	}
}
