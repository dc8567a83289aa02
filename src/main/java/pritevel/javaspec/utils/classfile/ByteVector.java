/*
 * Describes a window of length bytes starting at offset inside a byte array, and every index given
 * to the accessors is counted from that offset. The array is held, not copied, so several views
 * and their creators can share the same bytes. The whole flag lets toArray hand back the backing
 * array itself instead of copying the window out.
 */
package pritevel.javaspec.utils.classfile;

import java.io.ByteArrayInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class ByteVector {
  protected final byte[] data;
  protected final int offset;
  public final int length;
  protected final boolean whole;

  public ByteVector(byte[] data) {
    this.data = data;
    this.offset = 0;
    this.length = this.data.length;
    this.whole = true;
  }

  public ByteVector(byte[] data, int offset, int length) {
    this.data = data;
    this.offset = offset;
    this.length = length;
    this.whole = (this.data.length == this.length);
  }

  public boolean contentEquals(ByteVector other) {
    if (other == this)
      return true;
    if (other.length != this.length)
      return false;
    // Compares through each vector's own offset, so slices of two different arrays are equal when
    // their bytes match.
    for (int i = 0; i < this.length; i++)
      if (other.data[(other.offset + i)] != this.data[(this.offset + i)])
        return false;
    return true;
  }

  public byte[] toArray() {
    if (this.whole)
      return this.data;
    byte[] copy = new byte[this.length];
    System.arraycopy(this.data, this.offset, copy, 0, this.length);
    return copy;
  }

  public byte get(int index) {
    return this.data[(this.offset + index)];
  }

  public int getUnsignedByte(int index) {
    // Masking lifts the signed byte into 0..255; a stored byte of -1 comes back as 255.
    return 0xFF & this.data[(this.offset + index)];
  }

  public int getUnsignedShort(int index) {
    return ClassFile.readUnsignedShort(this.data, this.offset + index);
  }

  public ByteArrayInputStream newInputStream() {
    return new ByteArrayInputStream(this.data, this.offset, this.length);
  }

  public ByteArrayInputStream newInputStream(int start) {
    // The stream begins start bytes into the window and runs to its end.
    return new ByteArrayInputStream(this.data, this.offset + start, this.length - start);
  }

  public void write(DataOutput output) throws IOException {
    output.write(this.data, this.offset, this.length);
  }
}
