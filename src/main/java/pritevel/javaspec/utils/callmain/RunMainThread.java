package pritevel.javaspec.utils.callmain;

import pritevel.javaspec.utils.callbacks.ThrowableHandler;

/**
 * A Thread that can be used to execute a program's main method
 * (by delegating to MainLauncher).
 */
public class RunMainThread extends Thread {

  protected Class targetClass;

  protected String[] arguments;

  protected ThrowableHandler errorHandler;

  /**
   * Create a RunMainThread to run the designated class and arguments.
   */
  public RunMainThread(final Class targetClass, final String[] arguments,
      final ThrowableHandler errorHandler) {
    this.targetClass = targetClass;
    this.arguments = arguments;
    this.errorHandler = errorHandler;
  }

  /**
   * Every Throwable from the launched main ends up here, Errors included; with no errorHandler it
   * is dropped and the thread ends normally.
   */
  public void run() {
    try {
      MainLauncher.execute(targetClass, arguments);
    } catch (Throwable e) {
      if (errorHandler != null) {
        errorHandler.handle(e);
      }
    }
  }

}// end class RunMainThread
