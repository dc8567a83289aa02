package pritevel.javaspec.utils.tools.classfile;

import java.io.DataInputStream;
import java.io.IOException;

import pritevel.javaspec.utils.classfile.MemberInfo;
import pritevel.javaspec.utils.model.FieldDescriptor;
import pritevel.javaspec.utils.reflect2.ParseException;

/**
 * Reads one field_info entry from a class file stream; the caller must be positioned at the start
 * of the entry.
 */
public class Field implements MemberInfo {

  protected String name;
  protected String type;
  protected String descriptor;
  protected int accessFlags;
  protected int constantValueIndex = -1;

  /** ***
    * reads in a field from the specified stream.
    ****/
  public Field( DataInputStream input, ConstantPoolReader pool ) throws IOException {

    // The three shorts are read in class file order: access flags, name index, descriptor index.
    accessFlags = input.readUnsignedShort();
    name = pool.getString( input.readUnsignedShort() );
    descriptor = pool.getString( input.readUnsignedShort() );
    MethodDescriptor typeMethod = new MethodDescriptor( descriptor );
    // The readable type is taken from the descriptor parser's return part.
    type = typeMethod.getReturn();

    int attributesLength = input.readUnsignedShort();
    readAttributes( input, attributesLength, pool );
  }

  /** ***
    * returns the name of the field.
    ****/
  public String getName() {
    return name;
  }

  /**
   * Returns the raw descriptor, not the readable type used by toString and toInfo.
   */
  public String getType() {
    return descriptor;
  }

  public int getAccessFlags() {
    return accessFlags;
  }

  // fields have no exceptions
  public String[] getExceptions() {
    return null;
  }

  /** ***
    * return a FieldDescriptor representation of this object.
    ****/
  public FieldDescriptor toInfo ( String packageName, String className ) throws ParseException {
    return new FieldDescriptor( packageName, className, name, getMode(), isStatic(), type, isFinal() );
  }

  /** ***
    * returns the acess mode of this object. this is 'public' if it is public,
    * the private and protected modifiers otherwise or "" for default access.
    ****/
  public String getMode() {

    // Public wins over every other access bit.
    if ( isPublic() )
      return "public";

     boolean isPrivate = isPrivate();
     boolean isProtected = isProtected();

     // Both bits set produce the combined "private protected" mode.
     if ( isPrivate && isProtected ) return "private protected";
     if ( isPrivate ) return "private";
     if ( isProtected ) return "protected";
     return "";
  }

  /** ***
    * returns an index into the constant pool for the initial value
    * for this field or -1 if there is none.
    ****/
  public int getConstantValueIndex() { return constantValueIndex; }

  /** ***
    * modifier accessors. these test the accessFlags field of the class.
    ****/
  public boolean isPublic()       { return ( accessFlags & 0x0001 ) == 0? false : true; }
  public boolean isPrivate()      { return ( accessFlags & 0x0002 ) == 0? false : true; }
  public boolean isProtected()        { return ( accessFlags & 0x0004 ) == 0? false : true; }
  public boolean isStatic()       { return ( accessFlags & 0x0008 ) == 0? false : true; }
  public boolean isFinal()        { return ( accessFlags & 0x0010 ) == 0? false : true; }
  public boolean isVolatile() { return ( accessFlags & 0x0040 ) == 0? false : true; }
  public boolean isTransient()    { return ( accessFlags & 0x0080 ) == 0? false : true; }


  /**
    * returns a debugging representation of this object
    */
  public String toString() {

    String result = "";
    if ( isPublic() )  result += "public ";
    if ( isPrivate() ) result += "private ";
    if ( isProtected() ) result += "protected ";
    if ( isStatic() )       result += "static ";
    if ( isFinal() )        result += "final ";
    if ( isVolatile() ) result += "volatile ";
    if ( isTransient() )    result += "transient ";

    result += type + " " + name + ";";
    return result;
  }


  /** ***
    * handles field attributes. unknown attributes are skipped.
    ****/
  void readAttributes( DataInputStream input, int count, ConstantPoolReader pool) throws IOException {

    for ( int i = 0; i < count; i++ ) {

      int attributeNameIndex = input.readUnsignedShort();
      // attribute length
      int attributeLength = input.readInt();

      // handle constant value
      String attributeName = pool.getString( attributeNameIndex );
      // A ConstantValue attribute of any other length is skipped like an unknown one, so the
      // stream stays aligned.
      if ( ( attributeLength == 2 ) &&
           ( "ConstantValue".equals( attributeName ) ) ) {

        constantValueIndex = input.readUnsignedShort();
      }

      // skip unknown attributes
      else {
        // Each attribute body must be fully consumed, or the next attribute header would be read
        // from the wrong place.
        for ( int j = 0; j < attributeLength; j++ ) {
          input.readByte();
        }
      }
    }
  }

} // end of class
