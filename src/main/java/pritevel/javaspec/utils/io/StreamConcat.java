package pritevel.javaspec.utils.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamConcat {

  /**
   * Pipe all InputStreams to a single OutputStream
   */

  public static void pipeAll(InputStream[] in, OutputStream out) throws IOException {
    // Streams are copied in array order, byte by byte. None is closed here, and out is not
    // flushed.
    for (int i = 0; i < in.length; i++) {
      int c = in[i].read();
      while (c != -1) {
        out.write(c);
        c = in[i].read();
        }
      }
    }

  /**
   * Test method - concatenate a number of files to System.out
   */

  public static void main(String[] a) throws IOException {
    InputStream[] in = new InputStream[a.length];
    for (int i = 0; i < a.length; i++) {
      in[i] = new FileInputStream(a[i]);
      }
    pipeAll(in, System.out);
    }

  }
