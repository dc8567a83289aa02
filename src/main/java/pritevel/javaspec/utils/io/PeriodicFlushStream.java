package pritevel.javaspec.utils.io;

import java.io.OutputStream;

/**
 * Buffers written characters and prints them to a TextPrinter at a fixed interval.
 */
public class PeriodicFlushStream extends OutputStream implements Runnable {

	protected TextPrinter target;
	protected int intervalMs;
	protected StringBuffer buffer = new StringBuffer();
	protected volatile boolean closed = false;


	public PeriodicFlushStream(TextPrinter target, int intervalMs){
		this.target = target;
		this.intervalMs = intervalMs;
		// The flushing thread starts in the constructor, and run returns once the stream is closed.
		new Thread(this).start();
   }


	public synchronized void write(int c){
      buffer.append((char)c); 
   }

   public void flush(){
      flushBuffer();
      target.flush();
   }

   public void close(){
      closed = true;
      flushBuffer();
      target.close();
   }

   protected synchronized void flushBuffer(){
      if (buffer.length() > 0){
         target.print(buffer);
         // A fresh buffer is used, so the one handed to print is never written again.
         buffer = new StringBuffer();
   }  }

   public void run(){
      while(!closed){
         // An interrupted sleep just flushes early.
         try{ Thread.sleep(intervalMs); }catch(Exception e){}
         flushBuffer();
}  }  }
