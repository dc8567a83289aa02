package pritevel.javaspec.utils.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Undoes WrappingOutputStream by removing each "\n+" pair, so "abc\n+def" reads back as "abcdef".
 */
public class ContinuationInputStream
extends ZeroAvailableInputStream {

  public ContinuationInputStream(
  InputStream in) 
  throws IOException {
    this.in = in;
    }

  protected InputStream in;

  static final int CONTINUATION = '+';

  public void close() throws IOException {
    in.close();
    }

  int pendingChar;

  boolean pendingNewline = false;

  public int read() throws IOException {
    // The character read ahead after a plain newline is used next; a newline there is checked too.
    if (pendingNewline && pendingChar != '\n') {
      pendingNewline = false;
      return pendingChar;
      }

    int c = pendingNewline ? pendingChar : in.read();
    pendingNewline = false;

    if (c != '\n') {
      // not a newline, just return it
      return c;
      }
      
    // next char is either CONTINUATION or something else
    pendingChar = in.read();
   
    // This also covers end of stream: "\n" is returned first, then -1.
    if (pendingChar != CONTINUATION) {
      // next char is 'something else'
      // pendingChar has it, so return the newline
      pendingNewline = true;
      return '\n';
      }

    // next char is CONTINUATION, so skip it
    c = in.read();
    // The character after '+' is returned without the newline check, so a "\n" here is not itself
    // tested for continuation.
    return c;
    }
  }
