/*
 * Produces a value of a named type by running ValueGenerator on a new thread for each attempt, so
 * that a slow attempt can be abandoned. The registry and data table are loaded once into static
 * fields shared by all attempts. generate polls each worker until it finishes or its timeout
 * passes, stopping it if needed, then retries with a seed derived from the last one. A worker
 * reports through volatile flags: success, an unsupported type, or a plain failure that leads to
 * another try.
 */
package pritevel.javaspec.utils.generator.cache;

import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.callbacks.CodeRegistry;
import pritevel.javaspec.utils.tools.cachedb.CachedSource;
import pritevel.javaspec.utils.watchdog.Watchdog;

/**
 * Watchdog support for ValueGenerator, only.
 *
 */
public class TimedGenerator extends Thread {
  
  protected static final Object LOCK = new Object();
  
  protected static CodeRegistry typeRegistry = null;

  protected static volatile DataTable dataTable = null;
  
  protected static void initialize() throws Exception {
    // The null test is repeated inside the lock so that racing callers load the shared state only
    // once. dataTable, the field generate checks, is assigned last.
    synchronized(LOCK) {
      if (typeRegistry == null) {
        WorkPaths.enabled = false;
        typeRegistry = CachedSource.getInstance();
        dataTable = new DataCache().process();
      }
    }
  }
  
  public static Object generate(
      String name, long nSeed, long nTimeout
  ) throws Exception {
    // An overall limit of -1 means attempts continue until one succeeds or the type proves
    // unsupported.
    return generate(name, nSeed, nTimeout, -1);
  }

  /**
   * @param name Java 2 fully-qualified class name.
   * @param nSeed Random number seed.
   * @param nTimeout Milliseconds to create an item before giving up on a candidate.
   * @param nMaxTime Milliseconds to try before giving up.  Zero or negative means no limit.
   */
  public static Object generate(
      String name, long nSeed, long nTimeout, long nMaxTime
  ) throws Exception {
    if (dataTable == null) {
      initialize();
    }
    long seed = nSeed;
    long start = System.currentTimeMillis();
    while (true) {
      TimedGenerator tg = new TimedGenerator(null, name, seed);
      tg.start();
      long event = System.currentTimeMillis();
      // Polls every 10 ms, and an interrupted sleep is ignored. The timeout is measured from this
      // attempt's start, not from the start of the whole call.
      while (! tg.done) {
        try {
          sleep(10);
        } catch (Exception k) { }
        if (System.currentTimeMillis() - event > nTimeout) {
          // done is set here as well, because the stopped worker may never reach its own last
          // line.
          tg.stop();
          tg.done = true;
        }
      }
      if (tg.succeeded) {
        return tg.result;
      }
      else if (tg.unsupported) {
        throw new Exception("No known way to produce " + name);
      }
      else {
        // The overall limit is checked only after a failed attempt, so a call can run past it by
        // up to one attempt.
        if (nMaxTime > 0 && System.currentTimeMillis() - start > nMaxTime) {
          throw new Exception("Max time reached.");
        }
        // Each new seed is a linear step: from seed 1 the next is 1*94043+63608 = 157651, and long
        // overflow wraps.
        seed = seed * 94043L + 63608L;
      }
    }
  }
  
  /**
   * A null watchdog skips the activate and deactivate calls in run.
   */
  public TimedGenerator(Watchdog wd, String name, long nSeed) {
    listener = wd;
    typeName = name;
    seed = nSeed;
  }
  
  protected volatile boolean done = false;

  protected String typeName;
  
  protected long seed;
  
  protected volatile boolean succeeded = false;

  protected volatile boolean unsupported = false;
  
  protected Object result;
  
  protected Watchdog listener;

  public void run() {
    if (listener != null) {
      listener.activate();
    }
    try {
      result = new ValueGenerator(
        dataTable, typeRegistry, typeName, seed
      ).getResult();
      succeeded = true;
    } catch (Throwable t) {
      String msg = t.getMessage();
      // This matches the message ValueGenerator throws when it finds no data lines for the
      // requested type. Any other failure leaves both flags false, so generate retries.
      if (msg != null && msg.startsWith("No known way ")) {
        unsupported = true;
      }
    }
    if (listener != null) {
      listener.deactivate();
    }
    // Written last, after result and the flags. Because done is volatile, a thread that reads it
    // as true also sees those writes.
    done = true;
  }
  
  public static void main(String[] args) throws Throwable {
    // args[0] is the type name, and each later argument is a seed tried with a 1000 ms limit per
    // attempt.
    for (int i = 1; i < args.length; i++) {
      long seed = Long.parseLong(args[i]);
      System.err.println("seed: " + seed);
      Object r = generate(args[0], seed, 1000L);
      System.err.println(((r != null)? r.getClass().getName() : "") +
        ": " + r
      );
    }
  }
}
