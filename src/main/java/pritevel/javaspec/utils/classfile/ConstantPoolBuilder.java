/*
 * Builds class-file constant-pool entries as raw tagged byte arrays and returns the pool index of
 * each. The public adders compose lower-level entries (UTF8, class, name-and-type) into string and
 * method-reference entries, and every entry goes through add. add hands back the earlier index for
 * an equal entry, using entryIndexes. keyIndexes separately remembers the final index for a whole
 * string or method triple, so repeat requests skip the encoding work. copyEntriesTo passes the
 * accumulated entries, in the order indexes were assigned, to a ConstantPool.
 */
package pritevel.javaspec.utils.classfile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import pritevel.javaspec.utils.regex.StringTriple;

public class ConstantPoolBuilder implements ConstantTags {

    /**
     * nfirst is the first index to hand out. Constant-pool index 0 is unused, so for 0 a null
     * placeholder fills vector position 0 and numbering starts at 1, keeping vector positions
     * equal to pool indexes.
     */
    public ConstantPoolBuilder(int nfirst) {
        nextIndex = nfirst;
        if (nextIndex == 0) {
            nextIndex = 1;
            entries.addElement(null);
        }
    }

    public void copyEntriesTo(ConstantPool cpool) {
        ConstantEntry[] array = new ConstantEntry[entries.size()];
        entries.copyInto(array);
        cpool.addEntries(array);
    }

    /**
     * uindex is written as-is, with no keyIndexes lookup, though add still returns the old index
     * for an identical entry.
     */
    public int addStringRef(int uindex) {
        // Indexes are stored big-endian in two bytes, e.g. 300 becomes 0x01, 0x2C; bits above 16
        // are dropped.
        byte[] entry = { TAG_STRING, highByte(uindex), lowByte(uindex) };
        return add(entry);
    }

    public int addString(String s) {
        Integer i = (Integer)keyIndexes.get(s);
        if (i != null)
            return i.intValue();
        // else...
        int utf8entry = addUtf8(s);
        byte[] entry = {
            TAG_STRING, highByte(utf8entry), lowByte(utf8entry)
        };
        int sentry = add(entry);
        keyIndexes.put(s, new Integer(sentry));
        return sentry;
    }

    public int addMethodRef(String theClass, String method, String sig) {
        StringTriple triple = new StringTriple(theClass, method, sig);
        Integer i = (Integer)keyIndexes.get(triple);
        if (i != null)
            return i.intValue();
        // else...
        int utf8class = addUtf8(theClass);
        int utf8nme = addUtf8(method);
        int utf8sig = addUtf8(sig);
        // The UTF8 entries are created before the class and name-and-type entries that point at
        // them, so each reference points at a lower index.
        int cls = addClass(utf8class);
        int nty = addNameAndType(utf8nme, utf8sig);
        byte[] entry = { TAG_METHODREF,
                         highByte(cls), lowByte(cls),
                         highByte(nty), lowByte(nty) };
        int mth = add(entry);
        keyIndexes.put(triple, new Integer(mth));
        return mth;
    }

    private int addUtf8(String s) {
        return add(encodeUtf8(s));
    }

    /**
     * The result is the tag byte followed by writeUTF's two-byte length and modified UTF-8 bytes.
     * A string over 65535 encoded bytes makes writeUTF throw, and that surfaces as an Error.
     */
    public static byte[] encodeUtf8(String s) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bs.write(TAG_UTF8);
        DataOutputStream data = new DataOutputStream(bs);
        try {
            data.writeUTF(s);
            data.close();
        }
        catch (IOException e) {
            throw new Error(e.toString());
        }
        return bs.toByteArray();
    }

    private int addClass(int i) {
        byte[] entry = { TAG_CLASS, highByte(i), lowByte(i) };
        return add(entry);
    }

    private int addNameAndType(int nme, int sgn) {
        byte[] entry = { TAG_NAME_AND_TYPE,
                         highByte(nme), lowByte(nme),
                         highByte(sgn), lowByte(sgn) };
        return add(entry);
    }

    private int add(byte[] b) {
        return add(b,false);
    }

    // when trigger is set, an empty slot is reserved right after the entry
    private synchronized int add(byte[] b,boolean trigger) {
        // When an equal ConstantEntry is already recorded, its index is returned and nothing is
        // appended.
        ConstantEntry entry = new ConstantEntry(new ByteVector(b));
        Integer i = (Integer)entryIndexes.get(entry);
        if (i != null) {
            // we must not duplicate this entry
            return i.intValue();
        }
        // else...
        int j = nextIndex++;
        entries.addElement(entry);
        if (trigger) {
            entries.addElement(null);
            nextIndex++;
        }
        // The null placeholder is never recorded, so it cannot be matched later.
        entryIndexes.put(entry, new Integer(j));
        return j;
    }

    static byte highByte(int i) {
        return (byte)((i >>> 8) & 0xff);
    }

    static byte lowByte(int i) {
        return (byte)(i & 0xff);
    }

    /**
     * Maps each added ConstantEntry to its index; it is used for the equality lookup in add.
     */
    private Hashtable entryIndexes = new Hashtable();   

    /**
     * Entries in index order, with null for reserved or unused slots.
     */
    private Vector entries = new Vector();      

    /**
     * Keyed by String for addString and by StringTriple for addMethodRef.
     */
    private Hashtable keyIndexes = new Hashtable();
	
    private int nextIndex;
}
