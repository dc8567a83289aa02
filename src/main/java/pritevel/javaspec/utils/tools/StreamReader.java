/*
 * Copies an input stream byte by byte into memory on a thread the constructor starts. It then
 * passes the text to the DoneListener. done runs in finally, even after a read error, so
 * JavacCompiler's count of finished streams always reaches two.
 */
package pritevel.javaspec.utils.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamReader implements Runnable {

	public StreamReader(InputStream inputstream, DoneListener donelistener) {
		Call = donelistener;
		input = inputstream;
		new Thread(this).start();
	}

	DoneListener Call;
	OutputStream output = new ByteArrayOutputStream();
	InputStream input;

	public void run() {
		try {
			int i = input.read();
			for (; i != -1;) {
				output.write(i);
				i = input.read();
			}

		} catch (Exception _ex) {
		} finally {
			try {
				input.close();
			} catch (Exception _ex) {
			}
			Call.done(output.toString(), this);
		}
	}

}
