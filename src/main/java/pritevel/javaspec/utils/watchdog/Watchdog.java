package pritevel.javaspec.utils.watchdog;

import pritevel.javaspec.utils.callbacks.Activatable;
import pritevel.javaspec.utils.callbacks.ThrowableFactory;

/**
 * Thread timeout detector. Unless the watchdog is ping'd
 * every limit msecs, the target thread gets stopped.
 */
public class Watchdog extends Thread implements Activatable {
  protected long limit;
  protected boolean active = false;
  protected long lastPing;
  protected Thread target;
  protected ThrowableFactory exceptionFactory;

  public Watchdog(long timoutMillis) {
    this(timoutMillis, null);
  }

  public Watchdog(long limit, ThrowableFactory exceptionFactory) {
    this.exceptionFactory = exceptionFactory;
    this.limit = limit;
    // Daemon, so this endless loop never keeps the VM alive.
    setDaemon(true);
    start();
  }

  
  public void run() {
    for (;;) {
      // Time left before the limit. lastPing is 0 until the first ping, so the first pass sees a
      // negative value, finds the watchdog inactive, and sleeps a full limit.
      long msecs = limit - (System.currentTimeMillis() - lastPing);
      if (msecs <= 0) {
        if (active) {
          if (exceptionFactory != null) {
            Throwable throwable = exceptionFactory.create(String.valueOf(limit));
            target.stop(throwable);
          } else target.stop();
          // Restart the clock after stopping the target, so the next pass does not stop it again
          // at once.
          lastPing = System.currentTimeMillis();
        }
        // Whether inactive or just fired, wait a full period before checking again.
        msecs = limit;
      }

      try {
        sleep(msecs);
      } catch (InterruptedException ignored) {
      }
    }
  }
  
  public void ping() {
    lastPing = System.currentTimeMillis();
  }
  
  public void activate() {      activate(Thread.currentThread());   }
  public void activate(Thread target) {
    if (target == null) {
         throw new NullPointerException();
    }
    this.target = target;
    ping();
    active = true;
  }
  public void deactivate() {
    active = false;
  }

  
  public String toString() {
    return
      new StringBuffer(getClass().getName()).append("[")
        .append(active ? "active" : "inactive")
        .append(", limit=").append(limit)
        .append(", target=").append(target)
        .append("]")
        .toString();
  }
  
}
