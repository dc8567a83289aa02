/*
 * Runs each submitted task on a new thread, keeping at most size threads in a fixed slot array
 * that handle fills in order and reuses once a slotted thread has died. joinAll copies the slots
 * under the lock, then joins each thread outside it.
 */
package pritevel.javaspec.runtime;

/** Utility for parallelizing testing */
public class ParallelManager {
	protected int size;
	protected Thread[] threads;

	public String toString() {
		return "ParaMgr[" + size + "]";
	}

	public ParallelManager(int numberThreads) {
		this.size = numberThreads;
		this.threads = new Thread[size];
	}

	public void joinAll() {
		Thread[] l = new Thread[size];
		synchronized (this) {
			System.arraycopy(this.threads, 0, l, 0, this.size);
		}
		for (int i = 0; i < size; ++i) {
			Thread t = l[i];
			if (t != null) {
				try {
					t.join();
				} catch (InterruptedException exc) {}
			}
		}
	}

	/**
	 * While all slots are full, this synchronized method spins and keeps the monitor, so joinAll
	 * waits at its copy until a slot is reused.
	 */
	public synchronized void handle(Runnable task) {
		Thread handler = new Thread(task);
		for (int slot = 0; slot < size; ++slot) {
			if (threads[slot] == null) {
				threads[slot] = handler;
				handler.start();
				return;
			}
		}
		// all slots taken: wait for a finished thread to replace
		for (;;) {
			for (int slot = 0; slot < size; ++slot) {
				Thread t = threads[slot];
				if (t != null) {
					if (!t.isAlive()) {
						threads[slot] = handler;
						handler.start();
						return;
					}
				}
			}
			Thread.yield();
		}
	}
}
