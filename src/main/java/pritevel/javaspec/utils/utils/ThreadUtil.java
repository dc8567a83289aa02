package pritevel.javaspec.utils.utils;

public class ThreadUtil {

	/** Sleeps for millis milliseconds; an interrupt only ends the sleep early. */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
