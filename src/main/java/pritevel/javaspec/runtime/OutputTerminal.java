/*
 * An OutputStream that appends each written byte as one character to a text area in a frame.
 * makeOut or makeErr redirect System.out or System.err into it, and waitForHide polls every 100 ms
 * until the frame is no longer showing.
 */
package pritevel.javaspec.runtime;

import java.awt.BorderLayout;
import java.awt.TextArea;
import java.io.OutputStream;
import java.io.PrintStream;

public class OutputTerminal extends OutputStream {
	
	/**
	 * The textArea and frame field initializers run before this body, so both exist here.
	 */
	public OutputTerminal(){
		frame.setLayout(new BorderLayout());
		frame.add("Center", textArea);
		frame.pack();
	}
	
	public void write(int i){
		char c = (char)i;
		textArea.appendText(new String(new char []{c}));
	}
	
	public void show(){
		frame.show();
	}
	
	public OutputTerminal makeErr(){
		System.setErr(new PrintStream(this));
		return this;
	}
	
	public OutputTerminal makeOut(){
		System.setOut(new PrintStream(this));
		return this;
	}
	
	public void hide(){
	  	frame.hide();
	}
	
	public void waitForHide(){
		while (frame.isShowing()) {
			try { Thread.sleep(100); } catch (Exception e) {}
		}
	}
	
	TextArea textArea = new TextArea("");
	
	HideOnCloseFrame frame = new HideOnCloseFrame("Test Output");
}
