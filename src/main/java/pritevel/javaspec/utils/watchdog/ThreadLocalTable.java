/*
 * Acts as a Hashtable whose contents depend on the calling thread. Every map operation goes to a
 * separate table stored in perThread under the current Thread, which is created empty on first
 * use. initialize seeds the caller's table with a clone of the given values, and destroy drops
 * that table.
 */
package pritevel.javaspec.utils.watchdog;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Per-thread hashtable.
 **/
public class ThreadLocalTable extends Hashtable {
  /**
   * Entries are keyed by Thread object and stay until destroy is called from that thread.
   */
  protected Hashtable perThread = new Hashtable();

  public ThreadLocalTable() {
    super(1);
  }

  public void initialize(Hashtable initialValues) {
    // A null argument leaves the caller's existing table, if any, as it is.
    if (initialValues != null) {
      perThread.put(Thread.currentThread(), initialValues.clone());
    }
  }
  
  public void destroy() {
    perThread.remove(Thread.currentThread());
  }
  
  /**
   * Because tables are made on demand, even a read such as size or get stores an empty table for a
   * new thread.
   */
  protected Hashtable current() {
    Thread currentThread = Thread.currentThread();
    Hashtable localTable;

    localTable = (Hashtable) perThread.get(currentThread);
    if (localTable != null) {
      return localTable;
    }

    // No table yet for this thread: start with an empty one.
    localTable = new Hashtable();
    perThread.put(currentThread, localTable);
    return localTable;
  }

  
  public int size() {
    return current().size();
  }

  public boolean isEmpty() {
    return current().isEmpty();
  }

  public Enumeration keys() {
    return current().keys();
  }
  public Enumeration elements() {
    return current().elements();
  }
  public boolean contains(Object value) {
    return current().contains(value);
  }
  public boolean containsKey(Object key) {
    return current().containsKey(key);
  }
  public Object get(Object key) {
    return current().get(key);
  }

  public Object put(Object key, Object value) {
    return current().put(key, value);
  }
  public Object remove(Object key) {
    return current().remove(key);
  }
  public void clear() {
    current().clear();
  }
  /**
   * Returns a plain Hashtable copy of the caller's table, not another ThreadLocalTable.
   */
  public Object clone() {
    return current().clone();
  }
  public String toString() {
    return current().toString();
  }

}
