package pritevel.javaspec.utils.fileio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Buffered file reader.
 */
public class BufferedFileReader extends BufferedReader
{
	/**
	 * Constructs BufferedFileReader.
	 */
	public BufferedFileReader(File file) throws IOException
	{ super(new FileReader(file)); }
	/**
	 * Constructs BufferedFileReader.
	 */
	public BufferedFileReader(String fileName) throws IOException
	{ super(new FileReader(fileName)); }
	/**
	 * Constructs BufferedFileReader.
	 */
	public BufferedFileReader(InputStream in)
	{ super(new InputStreamReader(in)); }
	/**
	 * Constructs BufferedFileReader.
	 */
	public BufferedFileReader(File file, int bufferSize) throws IOException
	{ super(new FileReader(file), bufferSize); }
	/**
	 * Constructs BufferedFileReader.
	 */
	public BufferedFileReader(String fileName, int bufferSize) throws IOException
	{ super(new FileReader(fileName), bufferSize); }
	/**
	 * Constructs BufferedFileReader.
	 */
	public BufferedFileReader(InputStream in, int bufferSize)
	{ super(new InputStreamReader(in), bufferSize); }
}
