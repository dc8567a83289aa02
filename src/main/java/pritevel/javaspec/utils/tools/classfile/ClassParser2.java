/*
 * Reads the header of a compiled Java class file up to the interface list and exposes the class
 * name, superclass name, interface names and access flags. Every constructor ends in the
 * InputStream one, which checks the magic number, reads the versions, loads the whole constant
 * pool through readConstant, load and readBytes, and then resolves the class, superclass and
 * interface indices through getClass and getString. The pool is held only while the constructor
 * runs, and the fields, methods and attributes after the interfaces are never read.
 */
package pritevel.javaspec.utils.tools.classfile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import pritevel.javaspec.utils.io.ClassResource;
import pritevel.javaspec.utils.io.ByteReader;

public class ClassParser2 {
   static final int MAGIC = 0xCAFEBABE;
   int minorVersion;
   int majorVersion;
   int constantPoolCount;
   /**
    * Raw constant pool entries indexed by pool index, each stored as its tag byte followed by the
    * entry's bytes as they appear in the file; slot 0 and the slot after each long or double stay
    * null.
    */
   byte[][] constantPool;
   int accessFlags;
   String className;
   String superClassName;
   int interfaceCount;
   String[] interfaces;
   /**
    * Subtracted from each index in getString before the pool is read.
    */
   int constantPoolOffset;

   static final int ACC_PUBLIC     =  0x0001;
   static final int ACC_FINAL      =  0x0010;
   static final int ACC_INTERFACE  =  0x0200;
   static final int ACC_ABSTRACT   =  0x0400;

   static final int CONSTANT_CLASS = 7;
   static final int CONSTANT_FIELDREF = 9;
   static final int CONSTANT_METHODREF = 10;
   static final int CONSTANT_INTERFACEMETHODREF = 11;
   static final int CONSTANT_STRING = 8;
   static final int CONSTANT_INTEGER = 3;
   static final int CONSTANT_FLOAT = 4;
   static final int CONSTANT_LONG = 5;
   static final int CONSTANT_DOUBLE = 6;
   static final int CONSTANT_NAMEANDTYPE = 12;
   static final int CONSTANT_UTF8 = 1;
   static final int CONSTANT_METHODHANDLE = 15;
   static final int CONSTANT_METHODTYPE = 16;
   static final int CONSTANT_INVOKEDYNAMIC = 18;

   public ClassParser2( String fileName ) throws Exception {
      this( new File( fileName ) );
   }
   public ClassParser2( File file ) throws Exception {
      this( ByteReader.readBytes( file ) );
   }
   public ClassParser2( ClassResource res ) throws Exception {
      this( ByteReader.readBytes( res ) );
   }
   public ClassParser2( byte[] by ) throws Exception {
      this( new ByteArrayInputStream( by ) );
   }
   /**
    * Items are read strictly in file order because each one's position depends on the length of
    * everything before it; a wrong magic number or an unknown constant tag throws IOException, and
    * a stream that ends early makes the reads throw.
    */
   public ClassParser2( InputStream inputStream ) throws Exception {
      DataInputStream is = new DataInputStream( inputStream );

      if ( is.readInt() != MAGIC ) {
         throw new IOException(
            "Magic number incorrect - invalid class file" );
       }

      // Read versions
      minorVersion = is.readUnsignedShort();
      majorVersion = is.readUnsignedShort();

      // Read constant pool
      constantPoolCount = is.readUnsignedShort();
      constantPool = new byte[constantPoolCount][];
      // The loop has no body: readConstant fills the slot and the step skips two slots after a
      // long or double. With a count of 5, a Utf8 at 1, a Long at 2 and a Class at 4, the counter
      // goes 1, 2, 4, 5 and stops, leaving slots 0 and 3 null.
      for (int counter=1; counter < constantPoolCount;
              counter += readConstant(is, counter) ? 2 : 1);

      // Access flags
      accessFlags = is.readUnsignedShort();

      // Class
      className = getClass( is.readUnsignedShort() );
		
      // Superclass
      superClassName = getClass( is.readUnsignedShort() );

      // Interfaces
      interfaceCount = is.readUnsignedShort();
      interfaces = new String[interfaceCount];
      for(int counter=0; counter < interfaceCount; counter++)
         interfaces[counter] = getClass( is.readUnsignedShort() );

      // Skip remaining parts of class file

      constantPool = null;
      // Closing the DataInputStream also closes the stream that was passed in.
      is.close();
   }

   public String getClassName() { return className; }
   public String getSuperClassName() { return superClassName; }
   public String[] getInterfaces() { return interfaces; }

   /**
    * Each of these four tests one access flag bit; flags 0x0601 give true for isPublic,
    * isInterface and isAbstract and false for isFinal.
    */
   public boolean isPublic() {
      if( (accessFlags & ACC_PUBLIC) == 0 )
         return false;
      return true;
   }

   public boolean isFinal() {
      if( (accessFlags & ACC_FINAL) == 0 )
         return false;
      return true;
   }
   public boolean isInterface() {
      if( (accessFlags & ACC_INTERFACE) == 0 )
         return false;
      return true;
   }
   public boolean isAbstract() {
      if( (accessFlags & ACC_ABSTRACT) == 0 )
         return false;
      return true;
   }

   // Given a constant pool index, getClass gets the class name
   String getClass( int index ) throws IOException {
      // Index 0 means no class, as in the superclass slot of java.lang.Object, so callers get
      // null.
      if( index == 0 ) return null;

      byte[] classBytes = constantPool[index];
      if( classBytes[0] != CONSTANT_CLASS )
         throw new IOException( "Class does not point to CONSTANT_Class" );

      // Rebuilds the big-endian u2 name index from the two bytes after the tag; bytes 0x01 and
      // 0x2A give 298. The internal form a/b/C comes back as a.b.C.
      index = ((classBytes[1] & 0xff) << 8) | (classBytes[2] & 0xff);
      return getString( index ).replace( '/', '.' );
   }

   // Given a constant pool index, getString gets the UTF8 string
   String getString( int index ) throws IOException {
      byte[] stringBytes = constantPool[index-constantPoolOffset];
      if( stringBytes == null )
        System.err.println( index + " " + constantPoolOffset);

      // A slot holding any tag other than Utf8 raises IOException.
      if( stringBytes[0] != CONSTANT_UTF8 )
         throw new IOException( "String expected" );

      // Skip leading 1-byte tag in the array
      ByteArrayInputStream bais = new ByteArrayInputStream(
         stringBytes, 1, stringBytes.length-1 );
      DataInputStream dis = new DataInputStream( bais );
      // The stored layout, a two-byte length followed by modified UTF-8 bytes, is what readUTF
      // expects once the tag is skipped.
      return dis.readUTF();
   }

   // Called from the constructor to load the constant pool.
   // Returns true if position is occupied by a long or double.
   // Note that the first slot in the constant pool is never used.
   boolean readConstant( DataInputStream is, int position )
         throws IOException, ClassFormatException {
      int constantType = is.readUnsignedByte();

      switch( constantType ) {
         case CONSTANT_CLASS:
         case CONSTANT_STRING:
         case CONSTANT_METHODTYPE:
            // The size passed to load counts the tag byte plus the entry body: one u2 index here,
            // two u2 indices or a four-byte value below.
            load( 1 + 2, constantType, position, is );
            return false;

         case CONSTANT_FIELDREF:
         case CONSTANT_METHODREF:
         case CONSTANT_INTERFACEMETHODREF:
         case CONSTANT_INTEGER:
         case CONSTANT_FLOAT:
         case CONSTANT_NAMEANDTYPE:
         case CONSTANT_INVOKEDYNAMIC: {
            load( 1 + 4, constantType, position, is );
            return false;
         }

         case CONSTANT_METHODHANDLE: {
            // One u1 kind and one u2 index.
            load( 1 + 3, constantType, position, is );
            return false;
         }

         case CONSTANT_LONG:
         case CONSTANT_DOUBLE: {
            // Eight-byte values take two pool slots, so true tells the constructor loop to skip
            // the next index.
            load( 1 + 8, constantType, position, is );
            return true;
         }

         case CONSTANT_UTF8: {
            int length = is.readUnsignedShort();
            // Utf8 entries vary in length, so the length is read first and written back big-endian
            // after the tag; a length of 5 gives an 8-byte array.
            byte[] byteArray = new byte[1 + 2 + length];
            byteArray[0] = (byte) constantType;
            byteArray[1] = (byte) (length >> 8);
            byteArray[2] = (byte) (length & 0xFF);
            readBytes( length, 3, byteArray, is );
            constantPool[position] = byteArray;
            return false;
         }

         default: {
            // Any other tag stops parsing: the position, the previous slot's tag (none when that
            // slot is empty) and the next ten raw bytes go to standard error before the
            // IOException.
            System.err.println( "position: " + position +
               "/" + constantPoolCount );
            System.err.println( "prev type: " +
               ( constantPool[position-1] == null ? "none" : constantPool[position-1][0] ) );
            for( int counter=0; counter<10; counter++ )
               System.err.println( is.readByte() );

            throw new IOException(
               "Invalid constant type: " + constantType );
         }
      }
   }

   // Helper method for readConstant
   void load( int size, int constantType, int position, DataInputStream is )
         throws IOException {
      // Puts the tag first and reads the remaining size-1 bytes, so size always includes the tag.
      byte[] byteArray = new byte[size];
      byteArray[0] = (byte) constantType;
      readBytes( size-1, 1, byteArray, is );
      constantPool[position] = byteArray;
   }

   void readBytes( int length, int offset, byte[] byteArray, DataInputStream is )
         throws IOException {
      // Fills positions offset to offset+length-1 one byte at a time; readByte throws EOFException
      // if the stream ends first.
      for( int counter=offset; counter < offset+length;
            counter++ )
         byteArray[counter] = is.readByte();
   }

   /**
    * For each argument builds a ClassFileParser and prints it; a failure prints the stack trace
    * and a line naming that argument, and the loop goes on.
    */
   public static void main( String[] args ) throws java.lang.Throwable {
      for( int counter=0; counter < args.length; counter++ ) {
         try {
            ClassFileParser p = new ClassFileParser( args[counter] );
            System.out.println( p );
         } catch( Exception e ) {
            e.printStackTrace();
            System.out.println( "^ for " + args[counter] );
         }
      }
   }
}
