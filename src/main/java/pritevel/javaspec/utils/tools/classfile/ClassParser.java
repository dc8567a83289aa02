/*
 * Parses a class file from a stream in one pass inside the constructor: header, then the constant
 * pool read raw into rawConstants and decoded into constants, then class names, fields, methods
 * and the SourceFile attribute. Decoding goes through getConstant, which memoizes each slot and
 * recurses into the slots an entry points to, so an entry may refer to a later slot. After
 * construction the stream is closed, and every query (references, member lookups, toString,
 * toClassModel) reads only the decoded arrays. All raw entries must be loaded before any
 * getConstant call, because readConstant reads only from rawConstants.
 */
package pritevel.javaspec.utils.tools.classfile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import pritevel.javaspec.utils.classfile.ClassInfo;
import pritevel.javaspec.utils.classfile.MemberInfo;
import pritevel.javaspec.utils.regex.NameList;
import pritevel.javaspec.utils.io.FileByteInputStream;
import pritevel.javaspec.utils.reflect2.ParseException;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.model.MemberDescriptor;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.utils.StringUtils;
import pritevel.javaspec.utils.utils.VectorUtils;

/**
 * A parser for class files
 */

public class ClassParser implements ConstantPoolReader, ClassInfo {
  
	final static int MAGIC_NUMBER = 0xcafebabe;
	
	protected int minorVersion;
	protected int majorVersion;
	protected int constantPoolCount;
	/**
	 * Undecoded pool entries indexed by pool slot; byte 0 of each is the tag and the rest are the
	 * entry's bytes as they appear in the file. Slot 0 and the slot after a long or double stay
	 * null.
	 */
	protected byte rawConstants[][];
	/**
	 * Decoded entries parallel to rawConstants, filled by getConstant; a null slot is either not
	 * decoded yet or has no entry.
	 */
	protected Object constants[];
	protected int accessFlags;
	protected String className;
	protected String superClassName;
	protected int interfaceCount;
	protected String interfaces[];
	protected int fieldCount;
	protected Field fields[];
	protected int methodCount;
	protected MethodCodeAttribute methods[];
	/**
	 * Read only during construction, and closed when the constructor finishes.
	 */
	protected DataInputStream input;
	protected ClassModel classModel;
	protected String sourceFile;
	
	// access flags
	
	final static int ACC_PUBLIC = 1;
	final static int ACC_FINAL = 16;
	final static int ACC_INTERFACE = 512;
	final static int ACC_ABSTRACT = 1024;
	
	// constant types
	
	final static int CONSTANT_CLASS = 7;
	final static int CONSTANT_FIELDREF = 9;
	final static int CONSTANT_METHODREF = 10;
	final static int CONSTANT_INTERFACE_METHODREF = 11;
	final static int CONSTANT_STRING = 8;
	final static int CONSTANT_INTEGER = 3;
	final static int CONSTANT_FLOAT = 4;
	final static int CONSTANT_LONG = 5;
	final static int CONSTANT_DOUBLE = 6;
	final static int CONSTANT_NAME_AND_TYPE = 12;
	final static int CONSTANT_UTF8 = 1;
	
	public ClassParser(String name) throws Exception {
		this(new FileByteInputStream(name));
	}
	
	public ClassParser(InputStream stream) throws Exception {
		this(stream, false);
	}
	
	public ClassParser(InputStream stream, boolean keepCode) throws Exception {
		this.input = new DataInputStream(stream);
		if (input.readInt() != MAGIC_NUMBER) { // check for magic number
			throw(new IOException("Magic number incorrect - invalid class file"));
		}
		minorVersion = input.readUnsignedShort();
		majorVersion = input.readUnsignedShort();
		// read constant pool low level
		constantPoolCount = input.readUnsignedShort();
		rawConstants = new byte[constantPoolCount][];
		int i = 1;
		while (i < constantPoolCount) {// may not be 0-based
			// An eight-byte entry advances i by 2, e.g. a long at slot 5 puts the next entry at
			// slot 7 and leaves slot 6 null.
			i += readRawEntry(i) ? 2 : 1; // longs, doubles use two slots in pool
		}
		constants = new Object[constantPoolCount];
		// decode constants
		for (i = 1; i < constantPoolCount; i++) { // again, may not be 0-based
			if (rawConstants[i] != null) {
				getConstant(i);
			}
		}
		accessFlags = input.readUnsignedShort();
		// getClass returns null for index 0, which is how superClassName ends up null for a class
		// with no superclass.
		className = getClass(input.readUnsignedShort());
		String simpleName = className.substring(1 + // with any leading package name removed
		className.lastIndexOf('.')); 
		superClassName = getClass(input.readUnsignedShort());
		interfaceCount = input.readUnsignedShort();
		interfaces = new String[interfaceCount];
		for (i = 0; i < interfaceCount; i++) {
			interfaces[i] = getClass(input.readUnsignedShort());
		}
		fieldCount = input.readUnsignedShort();
		fields = new Field[fieldCount];
		for (i = 0; i < fieldCount; i++) {
			fields[i] = new Field(input, this);
		}
		methodCount = input.readUnsignedShort();
		// Fields are read before methods and attributes last, because each reader consumes exactly
		// its own bytes from the shared stream in file order.
		readMethods(input, methodCount, simpleName, keepCode);
		int attributeCount = input.readUnsignedShort();
		readAttributes(input, attributeCount);
		input.close();
	}
	
	/**
	 * Methods from ClassInfo
	 */
	public MemberInfo[] getMethodInfos() {
		return methods;
	}

	public MemberInfo[] getFieldInfos() {
		return fields;
	}
	
	protected void readMethods(DataInputStream input, int methodCount, String simpleName,
		boolean keepCode) throws IOException 
	{
		methods = new MethodCodeAttribute[this.methodCount];
		// keepCode is a static field of MethodCodeAttribute, so it is set for this parse and put
		// back afterwards inside a block synchronized on LOCK, which keeps other code
		// synchronizing on LOCK from seeing this parse's setting.
		synchronized (MethodCodeAttribute.LOCK) {
			boolean savedKeepCode = MethodCodeAttribute.keepCode;
			MethodCodeAttribute.keepCode = keepCode;
			for (int i = 0; i < methodCount; i++) {
				methods[i] = new MethodCodeAttribute(input, this, simpleName);
			}
			MethodCodeAttribute.keepCode = savedKeepCode;
		}
	}
	
	/**
	 * Only the SourceFile attribute is kept, as the string at the two-byte pool index that follows
	 * its header; every other attribute is skipped by its declared length.
	 */
	protected void readAttributes(DataInputStream input, int attributeCount) throws IOException {
		for (int i =0; i < attributeCount; i++) {
			int attributeName = input.readUnsignedShort();
			int attributeLength = input.readInt();
			if (getString(attributeName).equals("SourceFile")) { // record source 
				sourceFile = getString(input.readUnsignedShort());
			}
			else {
				input.skipBytes(attributeLength);// bypass attribute
			}
		} 
	}
	
	/**
	 * Accessors
	 */
	public String getClassName() {
		return className;
	}
	
	public String getSource() {
		return sourceFile;
	}
	
	/**
	 * Does this class mention another class in its constant pool?
	 */
	public boolean hasClassReference(String name) {
		for (int i = 1; i < constants.length; i++) {// may not be 0-based
			if (constants[i] instanceof ClassRef 
					&& ((ClassRef)constants[i]).getName().equals(name)) 
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Does this class use another class in an item type signature.
	 */
	public boolean usesClass(String name) {
		// A direct class reference is enough; otherwise the name is searched for in descriptor
		// form.
		if (hasClassReference(name)) {
			return true;
		}
		// Turns a dotted name into the descriptor form searched for, e.g. "java.lang.String"
		// becomes "Ljava/lang/String;", which matches inside a descriptor such as
		// "(Ljava/lang/String;)V".
		String sig = new StringBuffer("L").append(name.replace('.', '/')).append(";").toString();
		for (int i = 1; i < constants.length; i++) {// may not be 0-based
			if (constants[i] instanceof NameAndType &&
				((NameAndType)constants[i]).getType().indexOf(sig) != -1)
			{
				return true;		// use class for a field type
			}
		}
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].typeCode().indexOf(sig) != -1) {
				return true;	// use class for param or return type
			}
		}
		return false;
	}
	
	/**
	 * Return a list of classes mentioned in constant pool
	 */
	public String[] getClassReferences() {
		Vector v = new Vector();
		for (int i = 1; i < constants.length; i++) { // may not be 0-based
			if (constants[i] instanceof ClassRef) {
				v.addElement(((ClassRef)constants[i]).getName());
			}
		}
		return StringUtils.toArray(v);
	}

	/**
	 * Returns all type names for constant pools and method argument lists
	 */
	public String[] getReferencedNames() {
		return StringUtils.toArray(getReferenceCollector().members());
	}
	
	/**
	 * Returns a list of all names referenced in the class
	 */
	public NameList getReferenceCollector() {
		// Starts with every class named in the pool, then adds argument types from each
		// NameAndType descriptor and from each method's own type code.
		NameList v = new NameList(getClassReferences());
		for (int i = 1; i < constants.length; i++) { // may not be 0-based
			if (constants[i] instanceof NameAndType) {
				String names[] = ((NameAndType)constants[i]).getArgumentTypes();
				for (int j = 0; j < names.length; j++) {
					v.add(names[j]);
				}
			}
		}
		for (int i = 0; i < methods.length; i++) {
			String names[] = NameAndType.getArgumentTypes(methods[i].typeCode());
			for (int n = 0; n < names.length; n++) {
				v.add(names[n]);
			}
		}
		return v;
	}
	
	public boolean hasMemberNamed(String name) {
		for (int i = 1; i < constants.length; i++) {// may not be 0-based
			if (constants[i] instanceof NameAndType && 
				((NameAndType)constants[i]).getName().equals(name))
			{
				return true;
			}
		}
		return false;
	}

	public boolean hasMain() {
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].isMain()) {
				return true;
			}
		}
		return false;
	}
	
	public ClassModel toClassModel() {
		// The model is built on the first call and cached, so later calls return the same object.
		if (classModel != null) return classModel;
		// The two parts from NameUtils.splitName are passed to every member's toInfo and to the
		// ClassModel constructor.
		String className[] = NameUtils.splitName(getClassName());
		Vector il = VectorUtils.toVector(interfaces);
		pritevel.javaspec.utils.reflect2.ClassInfo ci = new pritevel.javaspec.utils.reflect2.ClassInfo(
			getClassName(), getSuperClassName(), il, isInterface());
		Vector v = new Vector();
		for (int i = 0; i < fields.length; i++) {
			// A field or method whose conversion throws ParseException, or a method whose toInfo
			// returns null, is left out of the model without error.
			try {
				v.addElement(fields[i].toInfo(className[0], className[1]));
			}
			catch (ParseException x) {}
		}
		for (int i = 0; i < methods.length; i++) {
			try {
				MethodDescriptor member = methods[i].toInfo(className[0], className[1]);
				if (member != null) {
					v.addElement(member);
				}
			}
			catch (ParseException x) { }
		}
	   MemberDescriptor a[] = new MemberDescriptor[v.size()];
	   v.copyInto(a);
	   classModel = new ClassModel(
			className[0], className[1], isPublic(), isInterface(), isAbstract(), isFinal(), a, ci);
	   return classModel;
	}
	
	public String getSuperClassName() {
		return superClassName;	// may be null for java/lang/Object
	}
	
	public String[] getInterfaces() {
		return interfaces;
	}
	
	public boolean isPublic() {
		// Each flag test masks one bit of accessFlags, e.g. flags 1041 (1 | 16 | 1024) make
		// isPublic, isFinal and isAbstract true and isInterface false.
		return (accessFlags & ACC_PUBLIC) == 0 ? false : true;
	}
	
	public boolean isFinal() {
		return (accessFlags & ACC_FINAL) == 0 ? false : true;
	}
	
	public boolean isInterface() {
		return (accessFlags & ACC_INTERFACE) == 0 ? false : true;
	}
	
	public boolean isAbstract() {
		return (accessFlags & ACC_ABSTRACT) == 0 ? false : true;
	}
	
	/**
	 * Return a Java-like interpretation of this class file
	 */
	public String toString() {
		// Builds a header such as "public final class X extends Y implements I, J {" and then one
		// line per field and per method from their toString.
		String s = "";
		if (sourceFile != null) {
			s = new StringBuffer("Compiled from file ").append(sourceFile).append("\n").toString();
		}
		if (isPublic()) {		// check for a public declaration
			s = new StringBuffer(s).append("public ").toString();
		}
		if (isFinal()) {		// check for a final class (no subclasses allowed)
			s = new StringBuffer(s).append("final ").toString();
		}
		if (isAbstract()) {		// check for an abstract class
			s = new StringBuffer(s).append("abstract ").toString();
		}
		s = new StringBuffer(s).append(isInterface() ? "interface " : "class ").toString();
		s = new StringBuffer(s).append(getClassName()).toString();
		String superName = getSuperClassName();	// get the name of the superclass
		if (superName != null) {
			s = new StringBuffer(s).append(" extends ").append(superName).toString();
		}
		if (interfaces.length > 0) {	// if the class has interfaces list them
			s = new StringBuffer(s).append(" implements ").append(interfaces[0]).toString();
			for (int i = 1; i < interfaces.length; i++) {
				s = new StringBuffer(s).append(", ").append(interfaces[i]).toString();
			}
		}
		s = new StringBuffer(s).append(" {\n").toString();
		for (int i = 0; i < fields.length; i++) {
			s = new StringBuffer(s).append(fields[i]).append("\n").toString();
		}
		for (int i = 0; i < methods.length; i++) {
			s = new StringBuffer(s).append(methods[i]).append("\n").toString();
		}
		return new StringBuffer(s).append("}\n").toString();
	}
	
	/**
	 * Constant pool
	 */
	public String getClass(int ref) throws IOException {
		// Index 0 is not a valid pool entry and stands for no class, so null is returned without a
		// lookup.
		if (ref == 0) {
			return null;
		}
		else {
			return ((ClassRef)getConstant(ref)).getName();
		}
	}
	
	public String getString(int ref) throws IOException {
		// A null decode, as for the unused slot after a long or double, is reported as an
		// IOException naming the index.
		String s = (String)getConstant(ref);
		if (s != null) {
			return s;
		}
		else {
			throw(new IOException(new StringBuffer("String expected: entry ").append(ref).toString()));
		}
	}
	
	/**
	 * Finds the field by name and decodes the pool entry at the index from getConstantValueIndex;
	 * -1 means the field has no constant value, and a decode failure also yields null. A name that
	 * matches no field throws NoSuchFieldError.
	 */
	public Object getFieldValue(String name) throws NoSuchFieldError {
		for (int i = 0; i < fields.length; i++) {
			if (name.equals(fields[i].getName())) {
				int slotIndex = fields[i].getConstantValueIndex();
				if (slotIndex == -1) {
					return null;	// no constant value
				}
				else {
					try {
						return getConstant(slotIndex);
					}
					catch (IOException x) {
						return null;
					}
				}
			}
		}
		throw(new NoSuchFieldError(name));
	}
	
	/**
	 * The first call for a slot decodes it with readConstant and stores the result, and later
	 * calls return the stored object; a slot that decodes to null is decoded again on every call.
	 */
	public Object getConstant(int ref) throws IOException {
		if (constants[ref] != null) {
			return constants[ref];
		}
		else {
			Object v = readConstant(ref);
			constants[ref] = v;
			return v;
		}
	}
	
	protected int unsignedByteAt(int r, int b) {
		// Masks to 0..255 so bytes of 0x80 and above are not sign-extended when combined into
		// larger values.
		return rawConstants[r][b] & 0xFF;
	}
	
	protected Object readConstant(int ref) throws IOException {
		byte raw[] = rawConstants[ref];
		if (raw == null) {		// this constant index skipped by longs, doubles
			return(null);
		}
		byte tag = rawConstants[ref][0];		// constant type
		// undigested arguments, if any
		int a1 = unsignedByteAt(ref, 1) * 256 + unsignedByteAt(ref, 2);
		switch(tag) {
			case CONSTANT_STRING :	return (String)getConstant(a1);
			case CONSTANT_CLASS :	return new ClassRef((String)getConstant(a1));
			case CONSTANT_INTEGER :
				// Appends bytes 3 and 4 below the high half, e.g. bytes 00 00 01 00 give 256.
				a1 = a1 << 16 | unsignedByteAt(ref, 3) << 8 | unsignedByteAt(ref, 4);
				return new Integer(a1);
			case CONSTANT_FLOAT:
				a1 = a1 << 16 | unsignedByteAt(ref, 3) << 8 | unsignedByteAt(ref, 4);
				return new Float(Float.intBitsToFloat(a1));
			case CONSTANT_LONG:	{
				long hi = ((long)a1 << 16) | unsignedByteAt(ref, 3) << 8 |
					unsignedByteAt(ref, 4);
				// Casting byte 5 to long before shifting by 24 keeps a value of 0x80 or more from
				// becoming a negative int that would sign-extend into the high word when combined.
				long lo = ((long)unsignedByteAt(ref, 5) << 24) |
					unsignedByteAt(ref, 6) << 16 | unsignedByteAt(ref, 7) << 8 |
					unsignedByteAt(ref, 8);
				// hi holds bytes 1-4 and lo bytes 5-8, so shifting hi left by 32 and OR-ing in lo
				// rebuilds the eight bytes in file order.
				long ll = hi << 32 | lo;
				return new Long(ll);
			}
			case CONSTANT_DOUBLE: {
				long hi = ((long)a1 << 16) | unsignedByteAt(ref, 3) << 8 |
					unsignedByteAt(ref, 4);
				long lo = ((long)unsignedByteAt(ref, 5) << 24) |
					unsignedByteAt(ref, 6) << 16 | unsignedByteAt(ref, 7) << 8 |
					unsignedByteAt(ref, 8);
			   long ll = hi << 32 | lo;
				return new Double(Double.longBitsToDouble(ll));
			}
			case CONSTANT_FIELDREF: {
				int nat = unsignedByteAt(ref, 3) * 256 + unsignedByteAt(ref, 4);
				return new FieldRef((ClassRef)getConstant(a1), (NameAndType)getConstant(nat));
			}
			case CONSTANT_METHODREF:
			case CONSTANT_INTERFACE_METHODREF: {
				int nat = unsignedByteAt(ref, 3) * 256 + unsignedByteAt(ref, 4);
				// Method and interface method references both decode to MethodInfo, so the two
				// tags are no longer told apart after parsing.
				return new MethodInfo((ClassRef)getConstant(a1), (NameAndType)getConstant(nat));
			}
			case CONSTANT_NAME_AND_TYPE: {
				int args = unsignedByteAt(ref, 3) * 256 + unsignedByteAt(ref, 4);
				return new NameAndType((String)getConstant(a1), (String)getConstant(args));
			}
			case CONSTANT_UTF8: {
				// readUTF needs the two length bytes at offsets 1 and 2 that readRawEntry kept, so
				// the stream starts right after the tag.
				ByteArrayInputStream bs = new ByteArrayInputStream(raw, 1, raw.length - 1);
				DataInputStream strStream = new DataInputStream(bs);
				return strStream.readUTF();
			}
			default : throw(new IOException(new StringBuffer("Invalid constant type: ").append(tag).toString()));
		}
	}
	
	/**
	 * Returns true if entry takes up two `slots` in the pool
	 */
	protected boolean readRawEntry(int ref) throws IOException {
		// Copies one entry's bytes into rawConstants[ref] without decoding; the size passed to
		// load counts the tag byte plus the entry's bytes, e.g. 9 for a long or double. An unknown
		// tag throws IOException, which ends the parse because the length of the following bytes
		// is unknown.
		int tag = input.readUnsignedByte();
		switch(tag) {
			case CONSTANT_UTF8: {
				int size = input.readUnsignedShort();
				// Three extra bytes hold the tag and the two length bytes ahead of the string
				// bytes.
				byte bytes[] = new byte[size + 3];
				bytes[0] = (byte)tag;
				bytes[1] = (byte)(size >> 8);			// retain raw size field in 
				bytes[2] = (byte)(size & 0xFF);		// constant for future re-writing.
				readInto(size, 3, bytes, input);// don't decode utf8 yet
				rawConstants[ref] = bytes;
				return false;
			}
			case CONSTANT_INTEGER :
				load(5, tag, ref, input);
				return false;	// int, 4 byte
			case CONSTANT_FLOAT:
				load(5, tag, ref, input);
				return false; 	// float, 4 byte
			case CONSTANT_LONG:
				load(9, tag, ref, input);
				return true;	// long, 8 bytes
			case CONSTANT_DOUBLE:
				load(9, tag, ref, input);
				return true;	// double, 8 bytes
			case CONSTANT_CLASS :
				load(3, tag, ref, input);						// 2 byte field
				return false;
			case CONSTANT_STRING :
				load(3, tag, ref, input);						// 2 byte field
				return false;
			case CONSTANT_NAME_AND_TYPE:
				load(5, tag, ref, input);
				return false;
			case CONSTANT_FIELDREF:
				load(5, tag, ref, input);
				return false;
			case CONSTANT_INTERFACE_METHODREF:
				load(5, tag, ref, input);
				return false;
			case CONSTANT_METHODREF:
				load(5, tag, ref, input);
				return false;
			default : throw(new IOException(new StringBuffer("Invalid constant type: ").append(tag).toString()));
		}
	}
	
	/**
	 * Stores the tag followed by size - 1 bytes read from the stream, e.g. size 3 gives the tag
	 * plus one two-byte index.
	 */
	void load(int size, int tag, int ref, DataInputStream input) throws IOException {
		byte bytes[] = new byte[size];
		bytes[0] = (byte)tag;
		readInto(size - 1, 1, bytes, input);
		rawConstants[ref] = bytes;
	}
	
	void readInto(int size, int offset, byte bytes[], DataInputStream input) 
		throws IOException 
	{
		// readFully waits for all the bytes and throws EOFException if the stream ends first, so a
		// truncated file fails rather than leaving zeros.
		input.readFully(bytes, offset, size);
	}
	
	public static void main(String argv[]) throws Throwable {
		// Each argument is parsed on its own; a failure prints its stack trace and the file name,
		// and the loop goes on with the next file.
		for (int i = 0; i < argv.length; i++) {
			try {
				System.out.println(new ClassParser(argv[i]));
			}
			catch (Exception x) {
				x.printStackTrace();
				System.out.println("^ for " + argv[i]);
			}
		}
	}

}
