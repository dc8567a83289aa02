/*
 * Parses a class-file byte array in a single constructor pass and exposes its header, constant
 * pool, interfaces, members and attributes. Each section reader returns the offset just past what
 * it consumed, and the next read starts there: header, then pool, then class header, interfaces,
 * fields, methods and attributes. Accessors keep pool indices and resolve them on demand through
 * getConstant, which turns pool exceptions into Errors. write re-emits the same layout for
 * toBytes, while dump and the collect methods walk the pool and members to build text or name
 * sets. load finds a class by name, and main reports which files declare native methods.
 */
package pritevel.javaspec.utils.classfile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import pritevel.javaspec.utils.bytecode.ConstantProvider;
import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.io.ByteReader;
import pritevel.javaspec.utils.io.ClassResource;
import pritevel.javaspec.utils.callbacks.ObjectCollection;
import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;
import pritevel.javaspec.utils.callbacks.StringResolver;
import pritevel.javaspec.utils.tools.classfile.ConstantPoolReader;
import pritevel.javaspec.utils.tools.classfile.NameAndType;
import pritevel.javaspec.utils.tools.classfile.ClassRef;
import pritevel.javaspec.utils.tools.factory.ClassPath2;

public class ClassFile implements ConstantPoolReader, StringResolver, ClassInfo
{
   /**
    * The constructor rejects any input whose first four bytes differ from this value, and write
    * emits it first.
    */
   static final int MAGIC = 0xCAFEBABE;
   
   /**
    * Holds the parsed input; every private read indexes into it, and toBytes uses its length as
    * the starting buffer size.
    */
   protected final byte[] bytes;
   protected final int minorVersion;
   protected final int majorVersion;
   /**
    * Every index field below is resolved against this pool.
    */
   protected final ConstantPool pool;
   protected final int accessFlags;
   /**
    * These are constant-pool indices, not names, and are resolved only when a name is asked for; a
    * superClass of 0 means there is no superclass.
    */
   protected final int thisClass;
   protected final int superClass;
   /**
    * Pool indices of the class entries for the directly implemented interfaces, in file order.
    */
   protected final int interfaces[];
   /**
    * Each field and method has an 8-byte header followed by its attributes, parsed by readMembers.
    */
   protected final MethodInfo fields[];
   protected final MethodInfo methods[];
   protected final AttributeInfo attributes[];
   
   /**
    * Bit masks tested against accessFlags by the is* methods; a flag counts as set when its bit is
    * nonzero.
    */
   static final int ACC_PUBLIC = 0x0001;
   static final int ACC_FINAL = 0x0010;
   static final int ACC_INTERFACE = 0x0200;
   static final int ACC_ABSTRACT = 0x0400;
   
   /**
    * The fixed header occupies bytes 0 to 9: the magic number at 0, the minor version at 4, the
    * major version at 6 and the pool count at 8, so the pool starts at offset 10.
    */
   public ClassFile (byte[] bytes) throws Exception {
      this.bytes = bytes;
      
      if (readInt(0) != MAGIC) {
         throw new Exception ("Magic number incorrect - invalid class file");
      }
      minorVersion = readUnsignedShort (4);
      majorVersion = readUnsignedShort (6);
      
      // The pool count is one more than the number of slots used, because slot 0 is never filled.
      int constantPoolCount = readUnsignedShort (8);
      pool = new ConstantPool (bytes, constantPoolCount, 10);
      
      // Everything after the pool has a variable position, so all later offsets are computed from
      // this one.
      int p = pool.getEndOffset();
      
      accessFlags = readUnsignedShort (p);
      thisClass = readUnsignedShort (p + 2);
      superClass = readUnsignedShort (p + 4);

      int iCount = readUnsignedShort (p + 6);
      interfaces = new int [iCount];
      for (int i = 0; i < iCount; i++) {
         interfaces[i] = readUnsignedShort (p + 8 + (i * 2));
      }

      // Each interface index takes two bytes; with p = 200 and two interfaces, they sit at 208 and
      // 210, and the field count is read at 212.
      int ip = p + 8 + (iCount * 2);
      
      // Each table is preceded by its 2-byte count, so entries begin two bytes after the count,
      // and the returned offset is where the next count sits.
      fields = new MethodInfo[readUnsignedShort(ip)];
      int fp = readMembers (fields, ip + 2);

      methods = new MethodInfo[readUnsignedShort(fp)];
      int mp = readMembers (methods, fp + 2);

      attributes = new AttributeInfo[readUnsignedShort(mp)];
      int end = readAttributes (attributes, mp + 2);

      // A parse that stops short of the array's end is rejected here; input that is too short
      // fails earlier with an array index exception from one of the reads.
      if (end != bytes.length) {
         throw new Exception ("Extra bytes at end: " + end + " < "
                               + bytes.length);
      }
   }

   public  boolean hasNativeMethod(){
      if(methods != null){
         for (int i = 0; i < methods.length; i++) {
            if(methods[i].isNative()){
               return true;
            }
         }
         return false;
      }
      else{
         return false;
      }
   }
   
   public int getThisClassIndex(){
      return  thisClass;
   }
   
   /**
    * The cast throws ClassCastException if the index does not resolve to a ClassRef.
    */
   public ClassRef getThisClass() {
      return (ClassRef)getConstant(thisClass);
   }
   
   public MethodInfo[] getMethods()
   {
      return methods;
   }
   
   public MethodInfo[] getFields()
   {
      return fields;
   }

   public MemberInfo[] getMethodInfos()
   {
      return methods;
   }
   
   public MemberInfo[] getFieldInfos()
   {
      return fields;
   }

   
   public ConstantPool getConstantPool(){
       return pool;
   }
   public String getClassName(){
      return getClass(thisClass);
   }
   
   public String getSuperClassName(){
      return getClass(superClass);
   }

   public String[] getInterfaces()
   {
      String[] strings = new String [interfaces.length];
      for (int i = 0; i < strings.length; i++) {
         strings[i] = getClass (interfaces[i]);
      }
      return strings;
   }
   
   public boolean isPublic()
   {
      return (accessFlags & ACC_PUBLIC) == 0 ? false : true;
   }
   
   public boolean isFinal()
   {
      return (accessFlags & ACC_FINAL) == 0 ? false : true;
   }
   
   public boolean isInterface()
   {
      return (accessFlags & ACC_INTERFACE) == 0 ? false : true;
   }
   
   public boolean isAbstract()
   {
      return (accessFlags & ACC_ABSTRACT) == 0 ? false : true;
   }
   
   /**
    * Index 0 yields null instead of a pool lookup, which is how getSuperClassName reports a
    * missing superclass.
    */
   public String getClass (int index)
   {
      if (index == 0) {
         return null;
      }
      return ((ClassRef)getConstant (index)).getName();
   }
   
   public String describe()
   {
      final boolean isInterface = (accessFlags & ACC_INTERFACE) != 0;
      final String name = getClassName();
      return (isInterface ? "interface " : "class ") + name;
   }
   public String getString (int index)
   {
      return (String)getConstant (index);
   }
   /**
    * Checked exceptions from the pool are printed and rethrown as Error, so getClass, getString
    * and dump need no throws clause.
    */
   public Object getConstant (int index)
   {
      try {
         return pool.getConstant (index);
      }
      catch (Exception e) {
         e.printStackTrace();
         throw new Error (e.toString());
      }
   }
   
   /**
    * The buffer starts at the input's size and grows if the pool was changed; closing the stream
    * flushes it before the bytes are taken.
    */
   public byte[] toBytes() throws IOException
   {
      ByteArrayOutputStream bout
         = new ByteArrayOutputStream (bytes.length);
      DataOutputStream dout = new DataOutputStream (bout);
      write (dout);
      dout.close();
      return bout.toByteArray();
   }
   
   /**
    * The output order mirrors the constructor's read order exactly, so a change in one must be
    * matched in the other for toBytes to give a parsable result.
    */
   public void write (DataOutput out) throws IOException
   {
      out.writeInt (MAGIC);
      out.writeShort (minorVersion);
      out.writeShort (majorVersion);
      pool.write (out);
      out.writeShort (accessFlags);
      out.writeShort (thisClass);
      out.writeShort (superClass);
      out.writeShort (interfaces.length);
      for (int i = 0; i < interfaces.length; i++) {
         out.writeShort (interfaces[i]);
      }
      out.writeShort (fields.length);
      for (int i = 0; i < fields.length; i++) {
         fields[i].write (out);
      }
      out.writeShort (methods.length);
      for (int i = 0; i < methods.length; i++) {
         methods[i].write (out);
      }
      out.writeShort (attributes.length);
      for (int i = 0; i < attributes.length; i++) {
         attributes[i].write (out);
      }
   }
      
   public String resolve (String prefix)
   {
      return dump (prefix);
   }
      
   /**
    * The pool text is built first but appended last; with prefix "c", the lines read "c.this:
    * ...", then "c.super: ...", and the interface lines "c.interface0: ...".
    */
   public String dump (String prefix)
   {
      String pc = pool.dump (prefix + ".pool");
      String ret = prefix + ".this: " + getConstant (thisClass) + LineSeparatorConstants.LINE_SEPARATOR;
      String sup = "";
      if (superClass != 0) {
         sup = prefix + ".super: " + getConstant (superClass)
                  + LineSeparatorConstants.LINE_SEPARATOR;
      }
      String intf = "";
      for (int i = 0; i < interfaces.length; i++) {
         final int index = interfaces[i];
         intf += prefix + ".interface" + i + ": "
                    + getConstant (index) + LineSeparatorConstants.LINE_SEPARATOR;
      }
      String fld = "";
      for (int i = 0; i < fields.length; i++) {
         fld += fields[i].describe (prefix + ".field" + i);
      }
      String mth = "";
      for (int i = 0; i < methods.length; i++) {
         mth += methods[i].describe (prefix + ".method" + i);
      }
      String attr = "";
      for (int i = 0; i < attributes.length; i++) {
         attr += attributes [i].describe (prefix + ".attribute" + i);
      }
      return ret + sup + intf + fld + mth + attr + pc;
   }
   
   /**
    * Passing false means only class entries are collected, turned into dotted names, without any
    * types taken from descriptors.
    */
   public String[] getClassReferences()
   {
      NameList classes = new NameList();
      try {
         pool.collectReferences (classes, false);
      }
      catch (Exception ex) {
         throw new Error (ex.toString());
      }
      return (String[]) classes.toArray();
   }

   public String[] getReferencedNames()
   {
       return (String[]) getReferenceCollector().toArray();
   }
   
   public NameList getReferenceCollector()
   {
       NameList list = new NameList();
       collectReferences(list);
       return list;
   }
   
   /**
    * This collects class entries, the argument types of every name-and-type descriptor in the
    * pool, and then the types found in each field's and method's own descriptor.
    */
   public void collectReferences (ObjectCollection names)
   {
      try {
         pool.collectReferences (names, true);
      }
      catch (Exception ex) {
         throw new Error (ex.toString());
      }
      
      for (int i = 0; i < fields.length; i++) {
         names.addAll (NameAndType.getArgumentTypes (fields[i].getType()));
      }
      
      for (int i = 0; i < methods.length; i++) {
         names.addAll (NameAndType.getArgumentTypes (methods[i].getType()));
      }
   }
      
   /**
    * Adds the name of each name-and-type pool entry, then each field name and method name.
    */
   public void collectNames (ObjectCollection names)
   {
      try {
         pool.collectNames (names);
      }
      catch (Exception ex) {
         throw new Error (ex.toString());
      }
      
      for (int i = 0; i < fields.length; i++) {
         final String field = fields[i].getName();
         names.add (field);
      }
      
      // constructors and static initializers are skipped
      for (int i = 0; i < methods.length; i++) {
         final String method = methods[i].getName();
         if (method.indexOf ('<') == -1) {
            names.add (method);
         }
      }
   }
      
   /**
    * For each member, this reads access flags, name index and descriptor index at p, p+2 and p+4,
    * and the attribute count at p+6; the attributes start at p+8, and the offset after them
    * becomes the next member's p.
    */
   private int readMembers (MethodInfo[] members, int p)
   {
      final int n = members.length;
      for (int i = 0; i < n; i++) {
         int accessFlags = readUnsignedShort (p);
         int name = readUnsignedShort (p + 2);
         int type = readUnsignedShort (p + 4);
         AttributeInfo[] attr = new AttributeInfo [readUnsignedShort(p + 6)];
         p = readAttributes (attr, p + 8);
         members[i] = new MethodInfo (this, accessFlags, name, type, attr);
      }
      return p;
   }
   
   private int readAttributes (AttributeInfo[] attributes, int p)
   {
      return readAttributes (this, bytes, attributes, p);
   }
   
   /**
    * Each attribute has a 6-byte header (2-byte name index, 4-byte length) followed by its body;
    * an attribute at p = 100 with length 10 gets its body from 106, and the next one starts at
    * 116.
    */
   public static final int readAttributes (
                  ConstantProvider pool, byte[] buffer,
                  AttributeInfo[] attributes, int p)
   {
      final int n = attributes.length;
      for (int i = 0; i < n; i++) {
         final int name = readUnsignedShort (buffer, p);
         final int len = readInt (buffer, p + 2);
         attributes[i] = new AttributeInfo (pool, name,
                                            new ByteVector (buffer, p + 6, len));
         p = p + len + 6;
      }
      return p;
   }
   
   private int readUnsignedShort (int p)
   {
      return readUnsignedShort (bytes, p);
   }
      
   private int readInt (int p)
   {
      return readInt (bytes, p);
   }
   
   /**
    * The bytes are masked to stop sign extension, so bytes 0xCA, 0xFE give 0xCAFE (51966), never a
    * negative value.
    */
   public static final int readUnsignedShort (byte[] buff, int p)
   {
      int b1 = (buff[p] & 0xFF);
      int b2 = (buff[p + 1] & 0xFF);
      return (b1 << 8) | b2;
   }
   
   /**
    * The result is two big-endian shorts joined, so the four bytes CA FE BA BE rebuild MAGIC with
    * the same bit pattern.
    */
   public static final int readInt (byte[] buff, int p)
   {
      return (readUnsignedShort(buff, p) << 16)
              | readUnsignedShort (buff, p + 2);
   }
   
   /**
    * Only the low 16 bits of value are stored, high byte first; this is the inverse of
    * readUnsignedShort.
    */
   public static final void writeShort (byte[] buff, int p, int value)   
   {
      buff[p] = (byte)((value >> 8) & 0xFF);
      buff[p + 1] = (byte)(value & 0xFF);
   }
   
   public static final void writeInt (byte[] buff, int p, int value)
   {
      writeShort (buff, p, value >> 16);
      writeShort (buff, p + 2, value);
   }
   
   /**
    * The class is located through ClassPath2 and fully parsed before its name is checked.
    */
   public static ClassFile load (String classname) throws Throwable
   {
      //1 get the actual file:
      ClassResource f = ClassPath2.getFile (classname);
      
      //2 get its bytes:
      byte[] b = ByteReader.readBytes (f);
      
      //3 create the classfile
      ClassFile cf = new ClassFile (b);
      
      // This requires an exact match between the requested name and the name in the class's own
      // entry; any mismatch ends in an Error, not a null return.
      if(cf.getClassName().equals(classname)){
         return  cf;
      }
      else{
         throw new Error ("Expected class " + classname
               + "; got " + cf.getClassName());  
      }
   }
   ///////////////////////////////////
   //查看是否有native方法。
   //Check whether there is native method.
   ///////////////////////////////////
   
   public static void main(String[] args) throws Throwable{
      // Each argument is a file path; a file that fails to parse throws out of main and stops the
      // remaining files from being checked.
      for (int i = 0; i < args.length; i++) {
         File classFile = new File(args[i]);
         byte[] b = ByteReader.readBytes (classFile);
         ClassFile cf = new ClassFile (b);
         if(cf.hasNativeMethod()){
            System.out.println( args[ i ] + "   has native method(s).");
         }
         
      }
   }
}
