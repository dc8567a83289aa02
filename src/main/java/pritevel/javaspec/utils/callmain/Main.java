package pritevel.javaspec.utils.callmain;

/**
 * A Main is a class that can launch with the
 * same parameters as a normal main.
 *
 */
public interface Main {

  /**
   * Receives the same String[] a static main would, and any Throwable from it reaches the caller.
   */
  public abstract void runMain(String[] args) throws Throwable;

}// end interface Main
