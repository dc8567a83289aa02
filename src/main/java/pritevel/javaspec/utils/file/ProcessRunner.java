/*
 * Starts the monitor thread as soon as it is constructed, after the field initializer has attached
 * an OutputCollector to the process.
 */
package pritevel.javaspec.utils.file;

import java.io.IOException;

import pritevel.javaspec.utils.tools.OutputCollector;

public class ProcessRunner extends ProcessMonitor {

    public ProcessRunner(String[] cmd) throws IOException {
        super(cmd);
        start();
    }

    protected OutputCollector output = new OutputCollector(process);

    public String getOutput() {
        return output.value();
    }

}
