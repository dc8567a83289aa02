package pritevel.javaspec.utils.file;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DataCodec {

    /**
     * The marker is three NUL chars. A real string with exactly this content is written the same
     * way and decodes as null.
     */
    private static final char[] nullChars = new char[] {
        0,0,0
    };
    private static final String nullMarker = new String(nullChars);


    public static void encode(DataOutput out, String types, Object[] values) 
        throws IOException 
        {
            char[] args = types.toCharArray();
            // The lengths are checked before anything is written, so a mismatch leaves the stream
            // untouched.
            if (args.length != values.length)
                throw new Error("mismatched lengths");
            // else...
            for (int i=0; i<values.length; i++)
                encode(out,args[i],values[i]);
        }

    public static void encode(DataOutput out, char type, Object value) 
        throws IOException 
        {
            switch (type) {
                case 'Z': // boolean
                    out.writeBoolean(((Boolean)value).booleanValue());
                    break;
                case 'I': // int
                    out.writeInt(((Integer)value).intValue());
                    break;
                case 'J': // long
                    out.writeLong(((Long)value).longValue());
                    break;
                case 'X': // String
                    if (value == null) {
                        out.writeUTF(nullMarker);
                    } else {
                        out.writeUTF((String)value);
                    }
                    break;
                case 'W': // Byte array
                    if (value == null) {
                        // -1 keeps null apart from an empty array, which writes a length of 0.
                        out.writeInt(-1);
                    } else {
                        byte[] byteArray = (byte[])value;
                        out.writeInt(byteArray.length);
                        for (int i=0; i<byteArray.length; i++)
                            out.writeByte(byteArray[i]);
                    }
                    break;
                case 'Y': // String array
                    if (value == null) {
                        out.writeInt(-1);
                    } else {
                        String[] strings = (String[])value;
                        out.writeInt(strings.length);
                        for (int i=0; i<strings.length; i++)
                            encode(out,'X',strings[i]);
                    }
                    break;
                default:
                    throw new Error("bad type: " + type);
            }
        }

    /**
     * No check is made against the stream: a type string that differs from the one used to encode
     * misaligns every later read.
     */
    public static Object[] decode(DataInput in, String types) 
        throws IOException 
        {
            char[] args = types.toCharArray();
            Object[] values = new Object[args.length];
            for (int i=0; i<args.length; i++)
                values[i] = decode(in,args[i]);
            return values;
        }

    public static Object decode(DataInput in, char type) 
        throws IOException 
        {
            switch (type) {
                case 'Z': // boolean
                    return new Boolean(in.readBoolean());
                case 'I': // int
                    return new Integer(in.readInt());
                case 'J': // long
                    return new Long(in.readLong());
                case 'X': // String
                    String s = in.readUTF();
                    if (s.equals(nullMarker))
                        return null;
                    else
                        return s;
                case 'W': // Byte array
                    int length = in.readInt();
                    // Only -1 means null; any other negative length makes the array allocation
                    // throw.
                    if (length == -1)
                        return null;
                    byte[] byteArray = new byte[length];
                    for (int i=0; i<length; i++)
                        byteArray[i] = in.readByte();
                    return byteArray;
                case 'Y': // String array
                    length = in.readInt();
                    if (length == -1)
                        return null;
                    String[] strings = new String[length];
                    for (int i=0; i<length; i++)
                        strings[i] = (String)decode(in,'X');
                    return strings;
                default:
                    throw new Error("bad type: " + type);
            }
        }

    /**
     * Returns false or zero for the primitive letters and null for the three reference letters,
     * and throws for any other letter, as encode and decode do.
     */
    public static Object defaultValue(char type) {
        switch (type) {
            case 'Z': // boolean
                return new Boolean(false);
            case 'I': // int
                return new Integer(0);
            case 'J': // long
                return new Long(0L);
            case 'X': // String
                return null;
            case 'W': // Byte array
                return null;
            case 'Y': // String array
                return null;
            default:
                throw new Error("bad type: " + type);
        }
    }

}
