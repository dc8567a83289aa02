/*
 * Models one method record of a class file: its access flags, constant-pool indices for name and
 * descriptor, and its attributes. Names, descriptors and exception classes are looked up in the
 * shared pool on demand, and lookup failures are rethrown as Error. The record can be described as
 * text, turned into a method or field reference object by toMember, or written back in class-file
 * order. Only the access flags can change after construction.
 */
package pritevel.javaspec.utils.classfile;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import pritevel.javaspec.utils.bytecode.ClassMember;
import pritevel.javaspec.utils.bytecode.ConstantPool;
import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;
import pritevel.javaspec.utils.callbacks.StringResolver;
import pritevel.javaspec.utils.tools.classfile.ClassRef;
import pritevel.javaspec.utils.tools.classfile.FieldRef;
import pritevel.javaspec.utils.tools.classfile.Member2;
import pritevel.javaspec.utils.tools.classfile.NameAndType;
import pritevel.javaspec.utils.utils.StringUtils;

public class MethodInfo
        implements MemberInfo, StringResolver, ClassMember {

  public final ConstantPool constantPool;
  public int accessFlags;
  public final int nameIndex;
  public final int descriptorIndex;
  public final AttributeInfo[] attributes;

  public MethodInfo(ConstantPool constantPool, int accessFlags, int nameIndex, int descriptorIndex, AttributeInfo[] attributes) {
    this.constantPool = constantPool;
    this.accessFlags = accessFlags;

    this.nameIndex = nameIndex;
    this.descriptorIndex = descriptorIndex;
    this.attributes = attributes;
  }

  public int getAccessFlags() {
    return this.accessFlags;
  }

  public boolean isStatic() {
    // The masks are JVM access-flag bits: 0x1 public, 0x4 protected, 0x8 static, 0x100 native,
    // 0x400 abstract.
    return (this.accessFlags & 0x8) != 0;
  }

  public boolean isPublic() {
    return (this.accessFlags & 0x1) != 0;
  }

  public boolean isProtected() {
    return (this.accessFlags & 0x4) != 0;
  }

  public boolean isNative() {
    return (this.accessFlags & 0x100) != 0;
  }

  public boolean isAbstract() {
    return (this.accessFlags & 0x400) != 0;
  }

  public Member2 toMember(ClassRef owner) {
    // A descriptor such as "(I)V" yields a method reference, while "I" yields a FieldRef.
    String name = getName();
    String type = getType();
    // a descriptor containing '(' belongs to a method, otherwise to a field
    boolean isMethod = type.indexOf('(') > -1;
    NameAndType nameAndType = new NameAndType(name, type);
    return isMethod ? new pritevel.javaspec.utils.tools.classfile.MethodInfo(owner, nameAndType) : new FieldRef(owner, nameAndType);
  }

  public String getName() {
    try {
      return (String) this.constantPool.getConstant(this.nameIndex);
    } catch (Exception e) {
      // Only the message text of the failure survives in the Error, and a non-String entry fails
      // here as a ClassCastException.
      throw new Error(e.toString());
    }
  }

  public String getType() {
    try {
      return (String) this.constantPool.getConstant(this.descriptorIndex);
    } catch (Exception e) {
      throw new Error(e.toString());
    }
  }


  public String resolve(String prefix) {
    return describe(prefix);
  }

  public String describe(String prefix) {
    // Scans the attributes by name, so a pool lookup runs for each attribute until Code is found.
    boolean hasCode = getCodeAttribute() != null;
    return prefix + ": " + getType() + "  " + getName() + (hasCode ? "  has code!" : "") + LineSeparatorConstants.LINE_SEPARATOR;
  }

  public void write(DataOutput output) throws IOException {
    // Follows the method_info layout: flags, name index, descriptor index, attribute count, then
    // each attribute in array order; writeShort keeps only the low 16 bits of each value.
    output.writeShort(this.accessFlags);
    output.writeShort(this.nameIndex);
    output.writeShort(this.descriptorIndex);
    output.writeShort(this.attributes.length);
    for (int i = 0; i < this.attributes.length; i++)
      this.attributes[i].write(output);
  }

  public AttributeInfo getCodeAttribute() {
    for (int i = 0; i < this.attributes.length; i++) {
      // The first attribute named Code wins. The literal is the receiver, so an attribute whose
      // name lookup returned null is simply passed over.
      if ("Code".equals(this.attributes[i].getName()))
        return this.attributes[i];
    }
    return null;
  }

  public String[] getExceptions() {
    for (int i = 0; i < this.attributes.length; i++) {
      if ("Exceptions".equals(this.attributes[i].getName())) {
        ByteVector contents = this.attributes[i].getContents();
        Vector exceptions = new Vector();
        // The Exceptions body is a two-byte count followed by that many two-byte class indices;
        // entry k sits at offset 2 + 2k, so the second one is at 4.
        int count = contents.getUnsignedShort(0);
        for (int k = 0; k < count; k++) {
          int classIndex = contents.getUnsignedShort(2 + 2 * k);
          // Index 0 names no class and is left out of the result.
          if (classIndex != 0)
            try {
              ClassRef exceptionClass = (ClassRef) this.constantPool.getConstant(classIndex);
              exceptions.addElement(exceptionClass.getName());
            } catch (Exception e) {
              throw new Error(e.toString());
            }
        }
        return StringUtils.toArray(exceptions);
      }
    }
    // Without an Exceptions attribute the result is an empty array rather than null.
    return new String[0];
  }


  /**
   * Appends one keyword with a trailing space for each known bit that is set, in fixed order.
   * Flags 0x9 give "public static ", 0 gives an empty string, and bits above 0x400 are ignored.
   */
  public static String accessFlagsToString(int flags) {
    StringBuffer buffer = new StringBuffer();
    if ((flags & 0x1) != 0)
      buffer.append("public ");
    if ((flags & 0x2) != 0)
      buffer.append("private ");
    if ((flags & 0x4) != 0)
      buffer.append("protected ");
    if ((flags & 0x8) != 0)
      buffer.append("static ");
    if ((flags & 0x10) != 0)
      buffer.append("final ");
    if ((flags & 0x20) != 0)
      buffer.append("synchronized ");
    if ((flags & 0x40) != 0)
      buffer.append("volatile ");
    if ((flags & 0x80) != 0)
      buffer.append("transient ");
    if ((flags & 0x100) != 0)
      buffer.append("native ");
    if ((flags & 0x200) != 0)
      buffer.append("interface ");
    if ((flags & 0x400) != 0)
      buffer.append("abstract ");
    return buffer.toString();
  }

  public void setAccessFlags(int flags) {
    // The new flags are what the next write emits and what the is* checks read.
    accessFlags = flags;

  }

}
