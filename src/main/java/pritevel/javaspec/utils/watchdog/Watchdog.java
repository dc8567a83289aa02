package pritevel.javaspec.utils.watchdog;

import pritevel.javaspec.utils.callbacks.Activatable;
import pritevel.javaspec.utils.callbacks.ThrowableFactory;

/**
 * Thread timeout detector. Unless the watchdog is ping'd
 * every limit msecs, the target thread gets stopped.
 */
public class Watchdog extends Thread implements Activatable {
  protected volatile long limit;
  protected volatile boolean active = false;
  protected volatile long lastPing;
  protected volatile Thread target;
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
            stop(target, throwable);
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
  
  /**
   * Stops target with throwable. Thread.stop(Throwable) is gone from the JDK, so the throwable is
   * handed to the VM's own stop0 where java.lang is open to this code (--add-opens
   * java.base/java.lang=ALL-UNNAMED); elsewhere target stops with a plain ThreadDeath.
   */
  static void stop(Thread target, Throwable throwable) {
    try {
      java.lang.reflect.Method stop0 = Thread.class.getDeclaredMethod("stop0", new Class[] { Object.class });
      stop0.setAccessible(true);
      stop0.invoke(target, new Object[] { throwable });
    } catch (Exception e) {
      target.stop();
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
