package pritevel.javaspec.utils.tools;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies input to output.  Typically used with Process.
 *
 * <P> Create the StreamPump with input/ouput streams and the 
 * StreamPump will start a Thread to copy input to output.
 */
public class StreamPump extends Thread
{
    /** The InputStream to be read. */
    protected InputStream input;
    /** The OutputStream to be written to. */
    protected OutputStream output;
    /**
     * If true, both streams close when done.
     * Otherwise, only the input is closed.
     */
    protected boolean closeOutput;

    /**
     * Creates a StreamPump that copies the input stream to the 
     * output stream. Only the input stream is closed when done.
     */
    public StreamPump(InputStream input, OutputStream output) {
        this(input, output, false);
    }

    /**
     * Creates a StreamPump that copies the input stream to the 
     * output stream.  If closeOutput is true, both streams close when done.
     * Otherwise, only the input is closed.
     */
    public StreamPump(InputStream input, OutputStream output, boolean closeOutput) {
        this.input = input;
        this.output = output;
        this.closeOutput = closeOutput;
        // Copying starts as soon as the object is built. Calling start() again would throw
        // IllegalThreadStateException.
        this.start();
    }

    /**
     * Copies all input to the output.
     */
    public void run() {
        try {
            // Copies one byte at a time until end of stream, and a read or write error ends the
            // copy silently.
            int b = input.read();
            while (b != -1) {
                output.write(b);
                b = input.read();
            }
        } catch (Exception ex) {
        } finally {
            // The input is closed even after an error, and close failures are ignored.
            try {
                input.close();
            }
            catch (Exception ex) {}
            // By default the output stays open, so one stream can receive several pumps, as
            // OutputCollector does with stdout and stderr.
            if (closeOutput) {
                try {
                    output.close();
                }
                catch (Exception ex) {}
            }
        }
    }
}
