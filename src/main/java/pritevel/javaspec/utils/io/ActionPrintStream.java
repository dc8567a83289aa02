/*
 * Routes everything printed or written to a StringAction callback, dropping strings the optional
 * filter rejects. Both write methods turn their input into a String and pass it to print. print is
 * synchronized, so the filter check and the sink call happen together for each string.
 */
package pritevel.javaspec.utils.io;

import java.io.OutputStream;

import pritevel.javaspec.utils.callbacks.ObjectFilter;
import pritevel.javaspec.utils.callbacks.StringAction;
import pritevel.javaspec.utils.utils.Assertions;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * A print stream that passes printed text, if accepted by the optional filter, to a StringAction.
 */
public class ActionPrintStream extends AbstractPrintStream {

   protected StringAction sink;


   /** Calls <tt>Assertions.requireNonNull(sink);</tt> */
   public ActionPrintStream(StringAction sink, ObjectFilter filter){
      Assertions.requireNonNull(sink);
      this.sink = sink;
      this.filter = filter;
   }

   protected ObjectFilter filter;


   public OutputStream getOutputStream(int flushInterval){
      // Below 1, output goes straight through; otherwise a PeriodicFlushStream buffers it and
      // prints it every flushInterval milliseconds.
      if(flushInterval < 1){
          return new DelegatingOutputStream(this); 
      }
      return new PeriodicFlushStream(this, flushInterval);
   }


	public void write(int c){
		print(new String(new char[] {(char)c}));
	}

   public void write(byte[] buf, int off, int len){
      print(StringUtils.fromBytes(buf, off, len));
   }


   public void flush(){ /* Do nothing */ }
   public void close(){ /* Do nothing */ }   
   public boolean checkError(){ return false; }


   public synchronized void print(String str){
      // With no filter, every string reaches the sink.
      if(filter != null && !filter.accept(str)){ return; }
      sink.action(str);
   }
}
