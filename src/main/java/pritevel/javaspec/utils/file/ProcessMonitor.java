package pritevel.javaspec.utils.file;

import java.io.IOException;

import pritevel.javaspec.utils.utils.ThreadUtil;

public class ProcessMonitor extends Thread {

    public ProcessMonitor(String[] cmd) throws IOException {
        process = Runtime.getRuntime().exec(cmd);
    }

    public void run() {
        try {
            // running drops only after exitCode is set, so getCode never returns before the
            // process has exited.
            exitCode = process.waitFor();
            running = false;
        }
        catch (InterruptedException e) {
            // no luck with this, try again...
            run();
        }
        // process is cleared under the lock so that kill() cannot destroy it after exit, and
        // cleanup runs only once the process has finished.
        synchronized(this) {
            process = null;
            cleanup();
        }
    }

    // allow subclasses to do their cleanup; not all ProcessMonitors have it so 
    // just define a default empty method:
    protected void cleanup() {}

    /**
     * Blocks, polling every 100 ms.
     */
    public int getCode() {
        while (running)
            ThreadUtil.sleep(100L);
        return exitCode;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Always returns true, even when the process had already finished.
     */
    public boolean kill() {
        synchronized(this) {
            if (process != null)
                process.destroy();
        }
        return true;
    }
	
    protected volatile boolean running = true;
    protected Process process;
    protected int exitCode;

}
