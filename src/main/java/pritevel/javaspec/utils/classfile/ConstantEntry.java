/*
 * Holds one constant-pool entry as its raw bytes, tag byte first, and turns it on request into a
 * Java value that is cached until setContents supplies new bytes. Entries that refer to others
 * resolve through the ConstantPool passed in, so class, name-and-type and member references are
 * built from the strings and references they point to. Equality and hashing go by raw byte
 * content, so two entries with identical bytes count as duplicates.
 */
package pritevel.javaspec.utils.classfile;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

import pritevel.javaspec.utils.bytecode.ConstantPool;
import pritevel.javaspec.utils.tools.classfile.ClassRef;
import pritevel.javaspec.utils.tools.classfile.FieldRef;
import pritevel.javaspec.utils.tools.classfile.NameAndType;

public class ConstantEntry
        implements ConstantTags {
  protected ByteVector info;
  protected Object value;

  public ConstantEntry(ByteVector info) {
    this.info = info;
  }

  public Object getValue(ConstantPool pool) throws Exception {
    // Once cached, the value is returned even if a different pool is passed in later.
    if (this.value != null)
      return this.value;
    this.value = resolveValue(pool);
    return this.value;
  }

  public void setContents(ByteVector info) {
    this.info = info;
    // Clearing the cache makes the next getValue decode the new bytes.
    this.value = null;
  }

  public byte getType() {
    return this.info.get(0);
  }

  public void write(DataOutput output) throws IOException {
    this.info.write(output);
  }

  public boolean equals(Object other) {
    if (other == this)
      return true;
    if ((other instanceof ConstantEntry)) {
      return ((ConstantEntry) other).info.contentEquals(this.info);
    }
    return false;
  }

  public int hashCode() {
    // Mixes length and tag only, which agrees with content equality; a three-byte class entry with
    // tag 7 hashes to 3 << 8 | 7 = 775.
    return this.info.length << 8 | this.info.get(0);
  }

  public boolean isClass() {
    return getType() == TAG_CLASS;
  }

  public boolean isNameAndType() {
    return getType() == TAG_NAME_AND_TYPE;
  }

  public boolean isMemberRef() {
    byte type = getType();
    return (type == TAG_METHODREF) || (type == TAG_INTERFACE_METHODREF);
  }

  public boolean isUtf8() {
    return getType() == TAG_UTF8;
  }

  public int getFirstIndex() {
    // Reads the big-endian two-byte field right after the tag; bytes 0x01 0x02 give 258.
    return this.info.getUnsignedByte(1) * 256 + this.info.getUnsignedByte(2);
  }

  public int getSecondIndex() {
    return this.info.getUnsignedByte(3) * 256 + this.info.getUnsignedByte(4);
  }

  protected Object resolveValue(ConstantPool pool)
          throws Exception {
    // For class and string entries this is the index of a UTF-8 entry; for integer and float
    // entries it is the upper 16 bits of the value.
    int i = this.info.getUnsignedByte(1) * 256 + this.info.getUnsignedByte(2);

    switch (this.info.get(0)) {
      case TAG_CLASS:
        String name = (String) pool.getConstant(i);
        return new ClassRef(name);
      case TAG_NAME_AND_TYPE:
        i = this.info.getUnsignedByte(1) * 256 + this.info.getUnsignedByte(2);
        name = (String) pool.getConstant(i);
        i = this.info.getUnsignedByte(3) * 256 + this.info.getUnsignedByte(4);
        String type = (String) pool.getConstant(i);
        return new NameAndType(name, type);
      case TAG_METHODREF:
      case TAG_INTERFACE_METHODREF:
        i = this.info.getUnsignedByte(1) * 256 + this.info.getUnsignedByte(2);
        ClassRef methodOwner = (ClassRef) pool.getConstant(i);
        i = this.info.getUnsignedByte(3) * 256 + this.info.getUnsignedByte(4);
        NameAndType methodNameAndType = (NameAndType) pool.getConstant(i);
        return new pritevel.javaspec.utils.tools.classfile.MethodInfo(methodOwner, methodNameAndType);
      case TAG_FIELDREF:
        i = this.info.getUnsignedByte(1) * 256 + this.info.getUnsignedByte(2);
        ClassRef fieldOwner = (ClassRef) pool.getConstant(i);
        i = this.info.getUnsignedByte(3) * 256 + this.info.getUnsignedByte(4);
        NameAndType fieldNameAndType = (NameAndType) pool.getConstant(i);
        return new FieldRef(fieldOwner, fieldNameAndType);
      case TAG_INTEGER:
        // Rebuilds a big-endian 32-bit value: bytes 1 and 2 form the high half, bytes 3 and 4 the
        // low half.
        int j = i << 16 | this.info.getUnsignedByte(3) << 8 | this.info.getUnsignedByte(4);

        return new Integer(j);
      case TAG_FLOAT:
        int k = i << 16 | this.info.getUnsignedByte(3) << 8 | this.info.getUnsignedByte(4);

        return new Float(Float.intBitsToFloat(k));
      case TAG_LONG:
        // Bytes 1 to 4 make the high word and bytes 5 to 8 the low word. The long cast on byte 5
        // matters: with byte 5 equal to 0x80, an int shift would give a negative value that
        // sign-extends over the high word when ORed, while the cast keeps it 0x80000000.
        long longBits = ((long) i << 16 | this.info.getUnsignedByte(3) << 8 | this.info.getUnsignedByte(4)) << 32 | ((long) this.info.getUnsignedByte(5) << 24 | this.info.getUnsignedByte(6) << 16 | this.info.getUnsignedByte(7) << 8 | this.info.getUnsignedByte(8));

        return new Long(longBits);
      case TAG_DOUBLE:
        long doubleBits = ((long) i << 16 | this.info.getUnsignedByte(3) << 8 | this.info.getUnsignedByte(4)) << 32 | ((long) this.info.getUnsignedByte(5) << 24 | this.info.getUnsignedByte(6) << 16 | this.info.getUnsignedByte(7) << 8 | this.info.getUnsignedByte(8));

        return new Double(Double.longBitsToDouble(doubleBits));
      case TAG_STRING:
        // A string constant resolves straight to the text of the UTF-8 entry it points to.
        return (String) pool.getConstant(i);
      case TAG_UTF8:
        // Skips the tag; the entry then holds a two-byte length followed by modified UTF-8, which
        // is exactly the layout readUTF expects.
        return new DataInputStream(this.info.newInputStream(1)).readUTF();

    }

    // Any tag not handled above, including tags that are not in ConstantTags, ends here.
    throw new Exception(new StringBuffer().append("Invalid constant type: ").append(this.info.get(0)).toString());
  }
}
