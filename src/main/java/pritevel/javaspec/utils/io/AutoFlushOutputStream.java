/*
 * Adapts a plain OutputStream to AbstractPrintStream, so every print ends as single-byte writes to
 * the wrapped stream. No method throws. An IOException sets the error flag, which is never cleared
 * and is read by checkError. An InterruptedIOException sets the thread's interrupt status again.
 */
package pritevel.javaspec.utils.io;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Wrap another output stream and auto-flush after each newline.
 */

public class AutoFlushOutputStream
  extends AbstractPrintStream {

  public AutoFlushOutputStream(
    OutputStream out) {
    this(out, true);
    }

  public AutoFlushOutputStream(
    OutputStream out, 
    boolean autoFlush) {
    this.out = out;
    this.autoFlush = autoFlush;
    }

  protected OutputStream out;
  protected boolean autoFlush;
  protected boolean error = false;

  public void write(int b) {
    try {
      out.write(b);
      // With auto-flush on, a single byte causes a flush only when it is the newline byte.
      if (!autoFlush || b != '\n') {
        return;
        }
      out.flush();
      }
    catch (InterruptedIOException e) {
      Thread.currentThread().interrupt();
      }
    catch (IOException e) {
      error = true;
      }
    }

  public void write(byte[] b, int off, int len) {
    try {
      out.write(b, off, len);
      // A block write flushes whenever auto-flush is on, whether or not it holds a newline.
      if (!autoFlush) {
        return;
        }
      out.flush();
      }
    catch (InterruptedIOException e) {
      Thread.currentThread().interrupt();
      }
    catch (IOException e) {
      error = true;
      }
    }

  public void flush() {
    try {
      out.flush();
      }
    catch (IOException e) {
      error = true;
      }
    }

  public void close() {
    try {
      out.close();
      }
    catch (IOException e) {
      error = true;
      }
    }

  public boolean checkError() {
    // Flushing first brings out any failure still buffered in the wrapped stream before the flag
    // is read.
    flush();
    return error;
    }
  }
