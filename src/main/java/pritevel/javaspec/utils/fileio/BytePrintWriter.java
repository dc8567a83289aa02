/*
 * Adds a byte-array write to PrintWriter that sends each byte to the character stream as one char,
 * plus constructors that open a FileOutputStream for a File or file name. The autoFlush flag
 * passes straight to PrintWriter.
 */
package pritevel.javaspec.utils.fileio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

import pritevel.javaspec.utils.io.TextPrinter;

/**
 * PrintWriter that also writes byte buffers, one byte per character.
 */
public class BytePrintWriter extends PrintWriter implements TextPrinter
{
	/**
	 * Constructs BytePrintWriter.
	 */
	public BytePrintWriter(Writer out) 
	{ super(out); }
	/**
	 * Constructs BytePrintWriter.
	 */
	public BytePrintWriter(Writer out, boolean autoFlush)
	{ super(out, autoFlush); }
	/**
	 * Constructs BytePrintWriter.
	 */
	public BytePrintWriter(OutputStream out) 
	{ super(out); }
	/**
	 * Constructs BytePrintWriter.
	 */
	public BytePrintWriter(OutputStream out, boolean autoFlush)
	{ super(out, autoFlush); }
	/**
	 * Constructs BytePrintWriter.
	 */
	public BytePrintWriter(File file) throws IOException
	{ super(new FileOutputStream(file)); }
	/**
	 * Constructs BytePrintWriter.
	 */
	public BytePrintWriter(File file, boolean autoFlush) throws IOException
	{ super(new FileOutputStream(file), autoFlush); }
	/**
	 * Constructs BytePrintWriter.
	 */
	public BytePrintWriter(String fileName) throws IOException
	{ super(new FileOutputStream(fileName)); }
	/**
	 * Constructs BytePrintWriter.
	 */
	public BytePrintWriter(String fileName, boolean autoFlush) throws IOException
	{ super(new FileOutputStream(fileName), autoFlush); }
	/**
	 * Prints byte buffer.
	 */
	public void write(byte[] b, int off, int len)
	{
		// Masking with 0xFF maps a signed byte to a char code from 0 to 255, so write(int) never
		// gets a negative value: byte -23 becomes 233. Bytes from off through off+len-1 are
		// written.
		for(int i = off; i < off + len; i++) write(b[i] & 0xFF);
	}
}
