/*
 * Buffers writes to a file or to an existing stream, using a 10000-byte buffer unless the caller
 * gives a size. The File and String constructors open a FileOutputStream, which creates or
 * truncates the target file.
 */
package pritevel.javaspec.utils.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A buffered output stream for writing file data.
 */
public class BufferedFileOutputStream extends BufferedOutputStream {
	/**
	 * Buffer size in bytes, used by the constructors that take no size argument.
	 */
	public static final int DEFAULT_BUFFER_SIZE = 10000;

    public BufferedFileOutputStream(OutputStream out) {
        super(out, DEFAULT_BUFFER_SIZE);
    }
    public BufferedFileOutputStream(OutputStream out, int bufferSize) {
        super(out, bufferSize);
    }
    /**
     * If the file cannot be opened, the exception from FileOutputStream propagates.
     */
    public BufferedFileOutputStream(File f) throws IOException {
        super( new FileOutputStream(f), DEFAULT_BUFFER_SIZE);
    }
    public BufferedFileOutputStream(File f, int bufferSize) throws IOException {
        super( new FileOutputStream(f), bufferSize);
    }
    public BufferedFileOutputStream(String filename) throws IOException {
        super( new FileOutputStream(filename), DEFAULT_BUFFER_SIZE);
    }
    public BufferedFileOutputStream(String filename, int bufferSize) throws IOException {
        super( new FileOutputStream(filename), bufferSize);
    }
}
