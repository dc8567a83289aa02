package pritevel.javaspec.runtime;

/** Class to help flush out packages hooked onto SpecPerfect. */
public class ExitHelper {
	/** a property whose value is a class name that implements Runnable.
		This runnable will be run on exit. */
	public static final String ON_EXIT_PROPERTY = "sp.onexit";

	/** a class name that implements Runnable. */
	public static final String FLUSH_RUNNABLE_CLASS = "COM.sun.pritevel.javascope.database.FlushJavaScopeRunnable";

	/** Exit in a polite manner (e.g. flush JavaScope if present). */
	public static void exit(int code) {
		// The sp.onexit hook runs first. Any failure to load or run it is ignored, so System.exit
		// is always reached.
		try {
			String intercept = System.getProperty(ON_EXIT_PROPERTY);
			if (intercept != null)
			    ((Runnable)Class.forName(intercept).newInstance()).run();
		} catch (Throwable exc) {}
		// The flush class is optional. If it is absent, the error is swallowed.
		try {
			((Runnable)Class.forName(FLUSH_RUNNABLE_CLASS).newInstance()).run();
		} catch (Throwable exc) {}
		System.exit(code);
	}
}
