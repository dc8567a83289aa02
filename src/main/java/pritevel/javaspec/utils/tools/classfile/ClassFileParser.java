/*
 * Reads a Java class file from a stream strictly in file order: magic number, version, constant
 * pool, access flags, this and super class, interfaces, fields, then methods. Each constant pool
 * entry is kept as a raw byte array that starts with its tag byte, and getClass and getString
 * decode entries only when asked. The parser passes itself to the Field and Method constructors as
 * the ConstantPoolReader. All parsing happens in the constructor, which closes the stream before
 * returning. Afterwards the accessors, toString and toClassDetails work only on the stored state.
 */
package pritevel.javaspec.utils.tools.classfile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import pritevel.javaspec.utils.reflect2.ClassInfo;
import pritevel.javaspec.utils.reflect2.NameUtils;
import pritevel.javaspec.utils.reflect2.ParseException;
import pritevel.javaspec.utils.reflect2.ClassModel;
import pritevel.javaspec.utils.model.MemberDescriptor;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.VectorUtils;

/**
 * Class file parser.
 * <p/>
 * Reads the constant pool, the class name (this class), the super class, the implemented interfaces, the fields and the methods.
 */
public class ClassFileParser implements ConstantPoolReader {

    /**
     * readInt returns a signed int, so comparing it with this int literal (negative as an int)
     * matches the four-byte header exactly.
     */
    final static int MAGIC = 0xcafebabe;
    int majorVersion;
    int minorVersion;
    int constantPoolCount;
    /**
     * Indexed by constant pool index; slot 0 and the second slot of each long or double stay null,
     * and each entry holds its tag byte followed by the entry's bytes as read.
     */
    byte constantPool[][];
    int accessFlags;
    String className;
    String superClassName;
    int interfaceCount;
    String[] interfaces;
    int fieldCount;
    Field[] fields;
    int methodCount;
    Method[] methods;
    /**
     * getString subtracts this from every index before the lookup, while getClass does not; it
     * defaults to 0 and the constructor does not set it.
     */
    int constantPoolOffset;

    /**
     * Bits of accessFlags tested by isPublic, isFinal, isInterface and isAbstract.
     */
    static final int ACC_PUBLIC = 0x1;          // Visible to everyone
    static final int ACC_FINAL = 0x10;          // No overriding
    static final int ACC_INTERFACE = 0x200;          // Specifies this is an interface
    static final int ACC_ABSTRACT = 0x400;          // Can't instantiate this class

    // Constant pool tags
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

    /**
     * The stream opened here is closed by the stream constructor's finally block, whether or not
     * parsing succeeds.
     */
    public ClassFileParser(String filename)
            throws Exception {

        this(new FileInputStream(filename));

    }

    public ClassFileParser(InputStream filename)
            throws Exception {


        DataInputStream classFile;

        classFile = new DataInputStream(filename);
        // The finally block closes the stream even when a bad magic number or constant stops the
        // parse partway.
        try {

        //Read in 4 byte int to check for class file
        if (classFile.readInt() != MAGIC) {
            throw new IOException("Magic number incorrect - invalid class file");
        }

        minorVersion = classFile.readUnsignedShort();
        majorVersion = classFile.readUnsignedShort();

        constantPoolCount = classFile.readUnsignedShort();
        constantPool = new byte[constantPoolCount][];
        // Pool indices are 1-based and the count is one more than the highest index; with a count
        // of 5, indices 1..4 are read, and a long at index 3 fills 3 and 4 so the loop stops at 5.
        for (int i = 1; i < constantPoolCount; ) {

            // Long and double constants take two slots
            boolean extraSlot = readConstant(classFile, i);
            i += extraSlot ? 2 : 1;

        }

        accessFlags = classFile.readUnsignedShort();

        //Get class name and its simple name
        int classNameIndex = classFile.readUnsignedShort();
        // className is already dotted by getClass, so for "a.b.C" shortClassName is "C"; with no
        // package lastIndexOf gives -1 and the whole name is kept.
        className = getClass(classNameIndex);
        String shortClassName = className.substring(className.lastIndexOf('.') + 1);

        int superClassNameIndex = classFile.readUnsignedShort();
        // A super class index of 0 makes getClass return null, which toString treats as having no
        // extends clause.
        superClassName = getClass(superClassNameIndex);

        interfaceCount = classFile.readUnsignedShort();
        interfaces = new String[interfaceCount];
        for (int i = 0; i < interfaceCount; i++) {
            interfaces[i] = getClass(classFile.readUnsignedShort());
        }

        fieldCount = classFile.readUnsignedShort();
        fields = new Field[fieldCount];
        for (int i = 0; i < fieldCount; i++) {
            // Each Field consumes its own bytes from the shared stream, so fields must be read
            // after the interfaces and before the methods.
            fields[i] = new Field(classFile, this);
        }

        methodCount = classFile.readUnsignedShort();
        methods = new Method[methodCount];
        for (int i = 0; i < methodCount; i++) {
            methods[i] = new Method(classFile, this, shortClassName);
        }

        } finally {
            classFile.close();
        }
    }


    public String getClassName() {
        return className;
    }

    /**
     * Returns true as soon as any method reports isMain, and false when the class has no methods.
     */
    public boolean hasMatchingMethod() {
        // Search for a main method
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].isMain()) {
                return true;
            }
        }

        return false;
    }


    /**
     * Members whose toInfo throws ParseException are left out, as are methods whose toInfo returns
     * null. Field descriptors come before method descriptors in the resulting array.
     */
    public ClassModel toClassDetails() {

        String[] parts = NameUtils.splitName(getClassName());

        // Create info for this class
        Vector interfaceList = VectorUtils.toVector(interfaces);
        // The interface names passed here are the dotted names produced by getClass.
        ClassInfo classInfo = new ClassInfo(getClassName(), getSuperClassName(), interfaceList, isInterface());

        // Get the list of information objects for this class
        Vector myInfoList = new Vector();

        for (int i = 0; i < fields.length; i++) {
            try {
                myInfoList.addElement(fields[i].toInfo(parts[0], parts[1]));
            } catch (ParseException e) {
                continue;
            }
        }

        for (int i = 0; i < methods.length; i++) {
            try {
                MethodDescriptor info = methods[i].toInfo(parts[0], parts[1]);
                if (info != null) {
                    myInfoList.addElement(info);
                }
            } catch (ParseException e) {
                continue;
            }
        }

        MemberDescriptor[] infos = new MemberDescriptor[myInfoList.size()];
        myInfoList.copyInto(infos);

        return new ClassModel(parts[0], parts[1], isPublic(), isInterface(), isAbstract(), isFinal(), infos, classInfo);
    }


    public String getSuperClassName() {
        return superClassName;
    }


    public String[] getInterfaces() {
        return interfaces;
    }


    /**
     * Each of these four predicates tests a single bit of the access flags read by the
     * constructor.
     */
    public boolean isPublic() {
        if ((accessFlags & ACC_PUBLIC) == 0) {
            return false;
        } else {
            return true;
        }
    }


    public boolean isFinal() {
        if ((accessFlags & ACC_FINAL) == 0) {
            return false;
        } else {
            return true;
        }
    }


    public boolean isInterface() {
        if ((accessFlags & ACC_INTERFACE) == 0) {
            return false;
        } else {
            return true;
        }
    }


    public boolean isAbstract() {
        if ((accessFlags & ACC_ABSTRACT) == 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Builds a declaration-like text: modifiers, "interface" or "class", the name, an extends
     * clause only when a super class exists, a comma-separated implements list, then each field
     * and method on its own line inside braces.
     */
    public String toString() {

        String s = "";
        if (isPublic()) {
            s += "public ";
        }
        if (isFinal()) {
            s += "final ";
        }
        if (isAbstract()) {
            s += "abstract ";
        }
        if (isInterface()) {
            s += "interface ";
        } else {
            s += "class ";
        }

        s += getClassName();
        String superName = getSuperClassName();
        if (superName != null) {
            s += " extends " + superName;
        }

        if (interfaces.length > 0) {
            s += " implements " + interfaces[0];
            for (int i = 1; i < interfaces.length; i++) {
                s += ", " + interfaces[i];
            }
        }

        s += " {\n";

        for (int i = 0; i < fields.length; i++) {
            s += fields[i] + "\n";
        }

        for (int i = 0; i < methods.length; i++) {
            s += methods[i] + "\n";
        }

        s += "}";

        return s;
    }

    /**
     * Index 0 yields null. Otherwise the entry must be a CONSTANT_Class, whose bytes 1 and 2 hold
     * a big-endian UTF8 index; for example the bytes 0x01, 0x02 give 258, and that string has its
     * slashes turned into dots.
     */
    public String getClass(int index)
            throws IOException {

        // Null class
        if (index == 0) {
            return null;
        }

        byte[] val = constantPool[index];
        if (val[0] != CONSTANT_CLASS) {
            throw new IOException("Class does not point to CONSTANT_Class");
        }

        int index2 = ((val[1] & 0xff) << 8) + (val[2] & 0xff);

        return getString(index2).replace('/', '.');
    }

    public String getString(int index)
            throws IOException {

        // The lookup index is the given index minus constantPoolOffset.
        byte val[] = constantPool[index - constantPoolOffset];

        if (val == null)
            System.err.println(index + " " + constantPoolOffset);

        if (val[0] != CONSTANT_UTF8) {
            throw new IOException("String expected");
        }

        // A stored UTF8 entry keeps its two-byte length right after the tag, which is the layout
        // readUTF expects, so skipping only the tag byte lets DataInputStream decode the modified
        // UTF-8 text.
        ByteArrayInputStream bis = new ByteArrayInputStream(val, 1, val.length - 1);
        DataInputStream dis = new DataInputStream(bis);
        String value = dis.readUTF();

        return value;
    }

    /**
     * Reads one tag and stores the tag plus that tag's fixed number of following bytes at pos. The
     * size passed to load counts the tag byte. The return value is true only for the two-slot long
     * and double entries.
     */
    boolean readConstant(DataInputStream classFile, int pos)
            throws IOException, ClassFormatException {


        int type = classFile.readUnsignedByte();
        switch (type) {
            case CONSTANT_CLASS:
                load(3, type, pos, classFile);
                return false;
            case CONSTANT_FIELDREF:
                load(5, type, pos, classFile);
                return false;
            case CONSTANT_METHODREF:
                load(5, type, pos, classFile);
                return false;
            case CONSTANT_INTERFACEMETHODREF:
                load(5, type, pos, classFile);
                return false;
            case CONSTANT_STRING:
                load(3, type, pos, classFile);
                return false;
            case CONSTANT_INTEGER:
                load(5, type, pos, classFile);
                return false;
            case CONSTANT_FLOAT:
                load(5, type, pos, classFile);
                return false;
            // Eight bytes of value plus the tag gives 9, and returning true makes the constructor
            // skip the next slot.
            case CONSTANT_LONG:
                load(9, type, pos, classFile);
                return true;
            case CONSTANT_DOUBLE:
                load(9, type, pos, classFile);
                return true;
            case CONSTANT_NAMEANDTYPE:
                load(5, type, pos, classFile);
                return false;
            case CONSTANT_METHODHANDLE:
                load(4, type, pos, classFile);
                return false;
            case CONSTANT_METHODTYPE:
                load(3, type, pos, classFile);
                return false;
            case CONSTANT_INVOKEDYNAMIC:
                load(5, type, pos, classFile);
                return false;
            // UTF8 entries vary in length, so the tag and two-byte length are rebuilt into a
            // header of 3 bytes, and getString can later decode the entry on its own.
            case CONSTANT_UTF8:
                int len = classFile.readUnsignedShort();
                byte val[] = new byte[3 + len];
                val[0] = (byte) type;
                val[1] = (byte) (len >> 8);
                val[2] = (byte) (len & 0xff);
                readBytes(len, 3, val, classFile);
                constantPool[pos] = val;
                return false;
            // An unknown tag leaves the stream position unknown. The position, the previous
            // entry's tag and the next ten raw bytes are printed before the parse fails.
            default:
                System.err.println("position: " + pos + "/" + constantPoolCount);
                System.err.println("prev type: " + (constantPool[pos - 1] == null ? "none" : constantPool[pos - 1][0]));
                for (int i = 0; i < 10; i++) {
                    System.err.println(classFile.readByte());
                }
                throw new IOException("Invalid constant type: " + type);
        }

    }

    /**
     * size includes the tag byte, so only size - 1 bytes are read from the stream, into val[1]
     * onward.
     */
    void load(int size, int type, int pos, DataInputStream classFile)
            throws IOException {

        byte val[] = new byte[size];
        val[0] = (byte) type;
        readBytes(size - 1, 1, val, classFile);
        constantPool[pos] = val;
    }


    /**
     * Fills val[start] through val[start + len - 1] one byte at a time from the stream.
     */
    void readBytes(int len, int start, byte val[], DataInputStream classFile)
            throws IOException {

        for (int i = start; i < start + len; i++) {
            val[i] = classFile.readByte();
        }
    }


    /**
     * Parses each path argument and prints its toString; a failure is reported for that file and
     * the loop moves on to the next.
     */
    public static void main(String args[])
            throws Throwable {

        for (int i = 0; i < args.length; i++) {
            try {
                ClassFileParser p = new ClassFileParser(args[i]);
                System.out.println(p);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("^ for " + args[i]);
            }
        }
    }
}
