package pritevel.javaspec.utils.io;

import java.io.OutputStream;

/**
 * Buffers all written data so you can later retrieve it as a String. 
 */
public class CapturingOutputStream extends OutputStream
{

   protected StringBuffer buffer = new StringBuffer();
   protected boolean closed = false;


   /**
    * Each byte becomes one char, with no charset decoding.
    */
   public synchronized void write(int c){ buffer.append((char)c); }
   public void flush(){ /* Do nothing */ }


   public void close(){ closed = true; }


   /**
    * Returns the current buffer as a String, then resets it to empty.
    * Once closed, the buffer is released and later calls return null.
    */
   public synchronized String drain(){
      if(closed && buffer == null){
         return null;
      }
      String str = buffer.toString();
      if(closed){
        buffer = null; 
      }
      else{
         buffer = new StringBuffer(); 
      }
      return str;
   }

}
