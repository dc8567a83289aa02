package pritevel.javaspec.utils.bytecode;

/**
 * Lock hooks around trace events. Both operations do nothing.
 */
public final class Locks {

  /**
   * Neither method reads o, so calls can stay in place.
   */
  public static void lock(Object o) {}

  public static void unlock(Object o) {}
}
