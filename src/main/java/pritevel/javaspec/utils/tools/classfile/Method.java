package pritevel.javaspec.utils.tools.classfile;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import pritevel.javaspec.utils.classfile.MemberInfo;
import pritevel.javaspec.utils.tools.classfile.MethodInfo;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.reflect2.ParseException;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * Reads one method_info entry from a class file stream; the caller must be positioned at the start
 * of the entry.
 */
public class Method implements MemberInfo {

  String name;
  String type;
  /**
   * Keeps the class file name, such as "<init>", for matching against constant pool references;
   * name holds the display name.
   */
  String rawName;
  int accessFlags;
  String throwsClause = "";

  Vector exceptions = new Vector();
  protected ConstantPoolReader pool;
  String params;
  String returnType;
  boolean isConstructor = false;
  MethodDescriptor signature;

  public Method ( DataInputStream input, ConstantPoolReader pool, String className ) throws IOException {

    this.pool = pool;

    this.accessFlags = input.readUnsignedShort();
    this.rawName = pool.getString( input.readUnsignedShort() );

    // constructors are named after the class
    this.name = rawName;
    // Only instance constructors are renamed; "<clinit>" keeps its name and toInfo drops it.
    if ( name.equals( "<init>" ) ) {
      name = className;
      isConstructor = true;
    }

    this.type = pool.getString( input.readUnsignedShort() );
    this.signature = new MethodDescriptor( type );
    this.returnType = signature.getReturn();
    this.params = signature.getParams();

    int attributesLength = input.readUnsignedShort();
    readAttributes( input, attributesLength );
  }

  /** ***
    * retuns a MethodInfo represenation of this Method. this
    * returns null for static initializers.
    ****/
  public pritevel.javaspec.utils.reflect2.MethodDescriptor toInfo( String packageName, String className ) throws ParseException {

    // suppress static initializers
    if ( name.equals( "<clinit>" ) )
      return null;

    String[] paramTypes = signature.getParamTypes();

    String[] names = getParamNames();
    if ( names == null ) {
      // Parameter names are never read, so names are generated as "arg0", "arg1" and so on.
      names = new String[ paramTypes.length ];
      for ( int i = 0; i < names.length; i++ )
        names[i] = "arg" + i;
    }

    if ( isConstructor ) {
        // A constructor is reported with the fully qualified class as its return type, and as
        // static in the MethodInfo below.
        returnType = NameUtils.join( packageName, className );
      }

    // make MethodInfo
    return new pritevel.javaspec.utils.reflect2.MethodDescriptor( packageName, className, name, getMode(), isStatic() || isConstructor, returnType, paramTypes, names,
                         StringUtils.toArray( exceptions ),
                         isSynchronized(), isNative(), isAbstract(), isFinal() );
  }

  /** ***
    * returns the acess mode of this object. this is 'public' if it is public,
    * the private and protected modifiers otherwise or "" for default access.
    ****/
  public String getMode() {

    // Public wins over every other access bit; both private and protected give "private
    // protected".
    if ( isPublic() )
      return "public";

     boolean isPrivate = isPrivate();
     boolean isProtected = isProtected();

     if ( isPrivate && isProtected ) return "private protected";
     if ( isPrivate ) return "private";
     if ( isProtected ) return "protected";
     return "";
  }

  /** ***
    * returns true if this method matches the given dangling
    * member reference.
    ****/
  public boolean matches( MethodInfo info ) {

    NameAndType memberInfo = info.getNameAndType();

    // Compares the raw name and descriptor, so a constructor matches only a reference to "<init>".
    if ( rawName.equals( memberInfo.getName() ) ) {
      return type.equals( memberInfo.getType() );
    }
    return false;
  }

  /** ***
    * returns the name of the method.
    ****/
  public String getName() {
    return rawName;
  }

  public boolean isMain() {

    if ( !isPublic() )        return false;
    if ( !isStatic() )        return false;
    if ( !name.equals( "main" ) )     return false;
    if ( !returnType.equals( "void" ) )   return false;
    // The parameter text must equal this rendering exactly, so a main declared with other
    // parameters is rejected.
    if ( !params.equals( "(java.lang.String[])" ) )
      return false;

    return true;
  }


  /** ***
    * modifier accessors.
    ****/
  public boolean isPublic()       { return ( accessFlags & 0x0001 ) == 0? false : true; }
  public boolean isPrivate()      { return ( accessFlags & 0x0002 ) == 0? false : true; }
  public boolean isProtected()        { return ( accessFlags & 0x0004 ) == 0? false : true; }
  public boolean isStatic()       { return ( accessFlags & 0x0008 ) == 0? false : true; }
  public boolean isFinal()        { return ( accessFlags & 0x0010 ) == 0? false : true; }
  public boolean isSynchronized() { return ( accessFlags & 0x0020 ) == 0? false : true; }
  public boolean isNative()       { return ( accessFlags & 0x0100 ) == 0? false : true; }
  public boolean isAbstract()     { return ( accessFlags & 0x0400 ) == 0? false : true; }


  /**
    * returns a debugging representation of this object
    */
  public String toString() {

    String result = "";
    if ( isPublic() )       result += "public ";
    if ( isPrivate() )      result += "private ";
    if ( isProtected() )        result += "protected ";
    if ( isStatic() )           result += "static ";
    if ( isFinal() )        result += "final ";
    if ( isSynchronized() ) result += "synchronized ";
    if ( isNative() )       result += "native ";
    if ( isAbstract() )     result += "abstract ";
    if ( !isConstructor )       result += returnType + " ";
    result += name;

    String[] paramNames = getParamNames();
    if ( paramNames != null ) {
      result += "(";
      String[] paramTypes = signature.getParamTypes();
      for ( int i = 0; i < paramNames.length; i++ ) {
        result += ( i == 0? "" : ", " ) + paramTypes[i] + " " + paramNames[i];
      }
      result += ")";
    }

    else {
      // Taken every time, since getParamNames returns null.
      result += params;
    }

    result += throwsClause;
    return result + ";";
  }


  // parameter names are not read, so this always returns null
  protected String[] getParamNames() {
    return null;
  }

  public int getAccessFlags() {
    return accessFlags;
  }

  public int getModifiers() {
    return accessFlags;
  }


  // slot methods

  /** ***
    * returns an array of the slot numbers for this methods parameters.
    * parameter zero is this except for static methods.
    ****/
  public int[] getParamSlots() {

    String[] params = signature.getParamTypes();
    boolean _static = isStatic();

    // allocate slots
    int offset = 1;
    if ( _static )
      offset--;

    // Instance methods get one extra leading entry for this, which is slot 0.
    int[] slots = new int[ params.length + offset ];

    // skip this slot
    if ( !_static )
      slots[0] = 0;

    // fill in paramter slots
    int slot = offset;
    for ( int i = 0; i < params.length; i++ ) {
      slots[ offset + i ] = slot;

      // advance slot count - 2 for longs and double, 1 otherwise
      slot += (( params[i].equals( "long" ) ) || ( params[i].equals( "double" ) ))?
        2 : 1;
    }
    // For an instance method taking (long, int) this gives [0, 1, 3]; a static one taking (double,
    // int) gives [0, 2].
    return slots;
  }

  /** ***
    * reads in the method attributes.
    * this skips Code and unknown attributes.
    ****/
  protected void readAttributes( DataInputStream input, int count ) throws IOException {

    for ( int i = 0; i < count; i++ ) {

      int attributeNameIndex = input.readUnsignedShort();
      // attribute length
      int attributeLength = input.readInt();

      // handle exceptions
      String attributeName = pool.getString( attributeNameIndex );
      // Exceptions is parsed from its own count, not from attributeLength; all other attributes,
      // Code included, are skipped byte by byte.
      if ( attributeName.equals( "Exceptions" ) ) {
        readExceptions( input );
      }

      // skip unknown attributes
      else {
        for ( int j = 0; j < attributeLength; j++ ) {
          input.readByte();
        }
      }
    }
  }


  /** ***
    * reads the explicit Exceptions declared for this method.
    ****/
  void readExceptions( DataInputStream input) throws IOException {

    int exceptionsSize = input.readUnsignedShort();

    boolean declaredException = false;
    for ( int i = 0; i < exceptionsSize; i++ ) {

      int nextClassIndex = input.readUnsignedShort();

      // Entries with index 0 are skipped and produce no class name.
      if ( nextClassIndex != 0 ) {
        String className = pool.getClass( nextClassIndex );
        exceptions.addElement( className );

            // The first class is preceded by " throws " and later ones by ", ", giving " throws A,
            // B".
            throwsClause += ( declaredException? ", " : " throws " );
            throwsClause += className;
        declaredException = true;
      }
    }
  }


  /** ***
    * returns the methods type.
    ****/
  public String getType() { return type; }


  /** ***
    * returns the explicit exceptions declared for
    * this method as Strings.
    ****/
  public String[] getExceptions() {
    return StringUtils.toArray( exceptions );
  }

  /** ***
    * returns a type code for this method. this is
    * the methods type.
    ****/
  public String typeCode() {
    return type;
  }

  /** ***
    * returns the full name used by a dangling member with the specified
    * class name in the constant pool
    ****/
  public String toMemberKey( String classname ) {
    // Converts dots to slashes to match constant pool form, so "java.lang.String" with "length"
    // and "()I" gives "java/lang/String.length()I".
    return ( classname.replace( '.', '/' ) ) + "." + rawName + type;
  }

  /** ***
    * returns a dangling member reference to this method.
    ****/
  public MethodInfo toRef( String classRef ) {
    return new MethodInfo( new ClassRef( classRef ), new NameAndType( rawName, type ) );
  }

} // end of class
