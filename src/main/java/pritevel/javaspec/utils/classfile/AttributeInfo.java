/*
 * Wraps one class-file attribute as a constant-pool name index plus its raw body bytes, and turns
 * it either into a one-line text description or back into class-file form. The name is looked up
 * in the shared constant pool each time it is asked for. Serializing writes the two-byte name
 * index, then the four-byte body length, then the body bytes.
 */
package pritevel.javaspec.utils.classfile;

import java.io.DataOutput;
import java.io.IOException;

import pritevel.javaspec.utils.bytecode.ConstantPool;
import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;
import pritevel.javaspec.utils.callbacks.StringResolver;

public class AttributeInfo
  implements StringResolver
{
  public final ConstantPool constantPool;
  public final int nameIndex;
  protected ByteVector contents;

  public AttributeInfo(ConstantPool constantPool, int nameIndex, ByteVector contents)
  {
    this.constantPool = constantPool;
    this.nameIndex = nameIndex;

    this.contents = contents;
  }

  public String resolve(String prefix) {
    return describe(prefix);
  }

  public String describe(String prefix) {
    return prefix + ": " + getName() + ": "  + stringValue() + LineSeparatorConstants.LINE_SEPARATOR;
  }

  public String getName() {
    // The cast sits inside the try, so a failed lookup and a non-String entry both end in a null
    // name rather than an exception.
    try {
      return (String)this.constantPool.getConstant(this.nameIndex);
    } catch (Exception e) {
    }
    return null;
  }

  public ByteVector getContents() {
    return this.contents;
  }

  public String stringValue() {
    // Decodes the body with the platform default charset, so non-text attributes come out as
    // arbitrary characters.
    return new String(this.contents.toArray());
  }

  public void write(DataOutput output) throws IOException {
    output.writeShort(this.nameIndex);
    // The length comes from the current ByteVector, so contents replaced through setContents are
    // written with their own size.
    output.writeInt(this.contents.length);
    this.contents.write(output);
  }

  public void setContents(ByteVector newcontents){
    contents = newcontents;
  }
}
