/*
 * Runs two threads under one QueueWatchdog: one activates and never pings, the other pings every
 * 50 ms for 30 rounds. It passes only if the silent thread gets ThreadDeath and ends, while the
 * pinging one sees no throwable.
 */
package pritevel.javaspec.utils.watchdog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QueueWatchdogTest {

	@Test
	public void overdueThreadIsStoppedPingedOneIsNot() throws Exception {
		final QueueWatchdog dog = new QueueWatchdog(1000);
		// Slot 0 is written by the busy thread and slot 1 by the pinging thread, and both are read
		// after the joins.
		final boolean[] died = new boolean[2];
		Thread busy = new Thread() {
			public void run() {
				dog.activate();
				try {
					while (true) Thread.sleep(10);
				} catch (InterruptedException e) {
				} catch (ThreadDeath d) {
					died[0] = true;
					dog.deactivate();
				}
			}
		};
		Thread pinging = new Thread() {
			public void run() {
				dog.activate();
				try {
					for (int i = 0; i < 30; i++) {
						Thread.sleep(50);
						dog.ping();
					}
				} catch (Throwable t) {
					died[1] = true;
				}
				dog.deactivate();
			}
		};
		busy.start();
		pinging.start();
		// The joins are capped so that the test cannot hang if the busy thread is never stopped.
		busy.join(10000);
		pinging.join(10000);
		assertTrue(died[0]);
		assertFalse(died[1]);
		assertFalse(busy.isAlive());
	}
}
