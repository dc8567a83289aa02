package pritevel.javaspec.runtime;

import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.utils.callbacks.ThrowableFactory;
import pritevel.javaspec.utils.watchdog.QueueWatchdog;

/** Container for the runtime support of timeouts. */
public class TimeoutChecker implements ThrowableFactory {
	private static boolean configured;
	private static boolean enabled;
	private static long timeout;

	/** Add a timeout checker to a tester if timeouts are enabled.
		Timeouts are enabled if the system property
		'productName.timeout' specifies the timeout value. The value
		of the property is an integer that represents the number of
		seconds that must be greater than any single test time for that
		test to pass. */
	public static void check(SP_GridTest tester) {
		// One watchdog is created lazily and shared by every tester.
		if (isTimeoutEnabled()) {
			if (watchdog == null) {
				synchronized (lock) {
					if (watchdog == null)
						watchdog = new QueueWatchdog(timeout,new TimeoutChecker());
				}
			}
			tester.setOptions(watchdog);
		}
	}

	/** Return whether the timeout feature is enabled. */
	public static boolean isTimeoutEnabled() {
		// The property is read once and cached, so changing it later has no effect. A non-integer
		// value disables timeouts.
		if (configured) return enabled;
		String prop = System.getProperty(ProductInfo.productName + ".timeout");
		if (prop != null) {
			try {
				// Seconds are converted to milliseconds, for example "30" becomes 30000. Widening
				// to long first keeps large values such as 3000000 seconds from overflowing int.
				timeout = (long)Integer.parseInt(prop) * 1000L;
				enabled = true;
				configured = true;
				return true;
			} catch (Exception exc) {}
		}
		enabled = false;
		configured = true;
		return false;
	}

	//
	// watchdog instance
	//

	private static volatile QueueWatchdog watchdog = null;
	private static Object lock = new Object();

	/**
	 * The watchdog calls this to build the ThreadTimeout thrown for an overrunning test.
	 */
	public Throwable create(String reason) {
		return new ThreadTimeout(reason);
	}
}
