/*
 * Forwards each byte, flush and close unchanged to the TextPrinter given at construction, with no
 * buffering of its own.
 */
package pritevel.javaspec.utils.io;

import java.io.OutputStream;

/**
 * Redirects output through a TextPrinter.
 */
public class DelegatingOutputStream extends OutputStream {
	protected TextPrinter target;

	public DelegatingOutputStream(TextPrinter target) {
		this.target = target;
	}
	
	public void write(int i) {
		target.write(i);
	}
	public void flush() {
		target.flush();
	}
	public void close() {
		target.close();
	}
}
