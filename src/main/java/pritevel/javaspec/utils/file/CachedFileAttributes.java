package pritevel.javaspec.utils.file;

import java.io.File;

import pritevel.javaspec.utils.callbacks.AttributeSource;

/**
 * Implements an attribute source for a disk file (including directories)
 * that holds a snapshot of certain file attributes, such as type,
 * readability, writability, last modified time and file length.
 * The snapshot can be serialized to a compact string and parsed back.
 */
public class CachedFileAttributes implements AttributeSource {

    protected boolean file;
    protected boolean dir;
    protected boolean read;
    protected boolean writable;
    protected long mod;
    protected long len;

    protected String serialized;


    /**
     * Attributes are read once here, and later changes to the file are not seen. The serialized
     * field stays null until toString builds it.
     */
    public  CachedFileAttributes (File file) {
        this.file = file.isFile();
        dir = file.isDirectory();
        read = file.canRead();
        writable = file.canWrite();
        mod = file.lastModified();
        len = file.length();


    }

    /**
     * Any character other than '.' counts as set. For example, "f.rw1000,42" gives a readable,
     * writable file, not a directory, with mod 1000 and len 42. Input shorter than four
     * characters, or with no comma, throws.
     */
    public CachedFileAttributes (String serialized) {
        // Create a new CachedFileAttributes from a serialized string
        // of the form "fdrw<lastModified>,<length>", where '.' marks an unset flag.
        this.serialized = serialized;
        char[] flags = serialized.substring(0, 4).toCharArray();
        file = flags[0] != '.';
        dir = flags[1] != '.';
        read = flags[2] != '.';
        writable = flags[3] != '.';
        int comma = serialized.indexOf(',');
        mod = Long.parseLong(serialized.substring(4, comma));
        len = Long.parseLong(serialized.substring(comma+1));
    }

    public String toString() {
        // A string parsed by the constructor is returned verbatim, whatever flag characters it
        // used.
        if (serialized != null) {
            return serialized;
        }
        char[] flags = new char[4];
        flags[0] = file ? 'f' : '.';
        flags[1] = dir ? 'd' : '.';
        flags[2] = read ? 'r' : '.';
        flags[3] = writable ? 'w' : '.';
        serialized =  new String(flags) + mod  + "," + len;
        return serialized;
    }

    public boolean isDirectory() {
        return dir;
    }

    public boolean isFile() {
        return file;
    }

    public boolean canRead() {
        return read;
    }

    public boolean canWrite() {
        return writable;
    }

    public long lastModified() {
        return mod;
    }

    public long length() {
        return len;
    }

    private Boolean boxed(boolean b) {
        return b ? Boolean.TRUE : Boolean.FALSE;
    }

    public Object getAttribute(int key) {
        // Key 0 is dir and key 1 is file, the reverse of the serialized flag order. Keys outside 0
        // to 5 throw.
        switch (key) {
            case 0:
                return boxed(dir);
            case 1:
                return boxed(file);
            case 2:
                return boxed(read);
            case 3:
                return boxed(writable);
            case 4:
                return new Long(mod);
            case 5:
                return new Long(len);
            default:
                throw new IllegalArgumentException();
        }
    }

    public int getAttributeCount () {
        return 6;
    }

}
