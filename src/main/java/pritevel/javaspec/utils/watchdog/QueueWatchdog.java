/*
 * Runs as a daemon thread that keeps watched threads in a PriorityList keyed by deadline and stops
 * any thread whose deadline has passed. activate and ping set the calling thread's deadline to now
 * plus limit, and deactivate removes it. The loop sleeps until the earliest deadline. A stopped
 * thread is put back with a fresh deadline, so it stays watched until it is deactivated.
 */
package pritevel.javaspec.utils.watchdog;

import java.util.NoSuchElementException;

import pritevel.javaspec.utils.callbacks.Activatable;
import pritevel.javaspec.utils.callbacks.ThrowableFactory;
import pritevel.javaspec.utils.collections.PriorityList;

/**
 * Thread timeout detector for several threads. Unless a registered
 * thread is ping'd every limit msecs, it gets stopped.
 */
public class QueueWatchdog extends Thread implements Activatable {
  protected long limit;
  protected ThrowableFactory exceptionFactory;
  protected PriorityList queue = new PriorityList();
  
  public QueueWatchdog(long timoutMillis) {
    this(timoutMillis, null);
  }
  
  public QueueWatchdog(long limit, ThrowableFactory exceptionFactory) {
    this.exceptionFactory = exceptionFactory;
    this.limit = limit;
    setDaemon(true);
    // The watcher starts inside the constructor, which is why both fields are set before start.
    start();
  }

  
  public void run() {
    for (;;) {
      // With an empty queue the loop sleeps a full limit and then checks again.
      long time = limit;
      synchronized(queue) {
        long now = System.currentTimeMillis();
        if (!queue.isEmpty()) {
          Thread thread = (Thread) queue.getNext();
          long timeout = queue.getNextPriority();
          // Only the earliest deadline is checked in each pass. After a stop, a one-millisecond
          // sleep lets other expired threads be handled soon after.
          if (timeout < now) {
            if (exceptionFactory != null) {
              // The factory receives the limit in milliseconds, as text, for its message.
              String message = String.valueOf(limit);
              Throwable throwable = exceptionFactory.create(message);
              Watchdog.stop(thread, throwable);
            } else thread.stop();
            queue.removeNext();
            queue.insert(thread, now + limit);
            time = 1;
          } else time = timeout - now;
        }
      }

      try {
        sleep(time);
      } catch (InterruptedException ignored) {
      }
    }
  }
  
  public void ping() {
    activate(Thread.currentThread());
  }

  public void activate() {
    activate(Thread.currentThread());
  }
  
  public void activate(Thread target) {
    if (target == null) throw new NullPointerException();
    // The deadline counts from this call: a limit of 500 at time 1000 gives 1500.
    long deadline = System.currentTimeMillis() + limit;
    queue.setPriority(target, deadline);
  }
  
  public void deactivate() {
    try {
      // Removing a thread that is not queued is tolerated by swallowing NoSuchElementException.
      queue.remove(Thread.currentThread());
    } catch (NoSuchElementException e) {
    }
  }

  
  public String toString() {
    return
      new StringBuffer(getClass().getName()).append("[")
        .append(queue.size()).append(" entries, ").append("limit=").append(limit)
        .append("]")
        .toString();
  }
  
}
