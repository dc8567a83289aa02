package pritevel.javaspec.utils.io;

import java.io.IOException;
import java.io.OutputStream;

public class WrappingOutputStream
  extends OutputStream {
  public WrappingOutputStream(
    OutputStream out, 
    int columns) {
    this.out = out;
    this.columns = columns;
    }

  public void close() throws IOException {
    out.close();
    }

  public void flush() throws IOException {
    out.flush();
    }

  protected OutputStream out;
  protected int columns;

  /**
   * Characters written on the current output line, not counting a leading '+' marker.
   */
  int count;

  public void write(int b) throws IOException {
    // If new line, reset count to zero
    if (b == '\n') {
      count = 0;
      out.write(b);
      return;
      }

    // If count < columns, write character to stream
    count++;
    // With columns = 4, "abcdef" becomes "abc\n+def": the first line holds columns - 1 characters,
    // and each continuation line holds '+' plus up to columns - 1 more.
    if (count < columns) {
      out.write(b);
      return;
      }

    // If count == columns
    // Wrap to new line, marking the continuation with '+'

    out.write('\n');
    out.write('+');
    out.write(b);
    count = 1;
    }
  }
