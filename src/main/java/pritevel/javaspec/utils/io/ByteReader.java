/*
 * Reads a whole file or ClassResource into a byte array sized from its reported length. It uses
 * readFully, so the array is either filled completely or an EOFException is thrown when the source
 * is shorter. Bytes past that length are not read.
 */
package pritevel.javaspec.utils.io;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteReader {

  /**
   * Read an entire file at once
   */

  public static byte[] readBytes(
    File file) 
    throws IOException {
    byte[] result = new byte[(int) file.length()];
    FileInputStream is = new FileInputStream(file);
    DataInputStream dis = new DataInputStream(is);
    try {
      dis.readFully(result);
      } finally {
      // Closing the DataInputStream also closes the underlying stream, even when readFully throws.
      dis.close();
      }
    return result;
    }

  /**
   * Read an entire ClassResource at once
   */

  public static byte[] readBytes(
    ClassResource file) 
    throws IOException {
    byte[] result = new byte[(int) file.length()];
    InputStream is = file.getInputStream();
    DataInputStream dis = new DataInputStream(is);
    try {
      dis.readFully(result);
      } finally {
      dis.close();
      }
    return result;
    }
  }
