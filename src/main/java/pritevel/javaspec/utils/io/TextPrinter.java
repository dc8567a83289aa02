package pritevel.javaspec.utils.io;

import pritevel.javaspec.utils.callbacks.LinePrinter;

/**
 * No method declares IOException, so implementations must report write failures through
 * checkError().
 */
public interface TextPrinter
  extends 
  LinePrinter {
    
  /**
   * Flush this text printer to the underlying I/O stream.
   * <p>
   * @see java.io.PrintStream#flush
   */

  void flush();

  /**
   * Close this text printer.
   * <p>
   * @see java.io.PrintStream#close
   */

  void close();

  /**
   * Return true if any write to the underlying I/O stream failed.
   * This operation flushes this text printer first.
   * <p>
   * @see java.io.PrintStream#checkError
   */

  boolean checkError();


  /**
   * Write a byte to the underlying I/O stream.
   * <p>
   * @see java.io.PrintStream#write
   */

  void write(int b);

  /**
   * Write bytes to the underlying I/O stream.
   * <p>
   * @see java.io.PrintStream#write
   */

  void write(byte[] data, int off, int len);

  /**
   * Write a String to the printer.
   * <p>
   * @see java.io.PrintStream#print
   */

  void print(String s);

  /**
   * The remaining overloads follow PrintStream#print for the same argument types.
   */
  void print(Object o);
    
  void print(char[] s);
    
  void print(char c);
    
  void print(int i);
    
  void print(long l);
    
  void print(float f);
    
  void print(double d);
    
  void print(boolean b);
    

  /**
   * Each println variant prints its value followed by a line separator.
   */
  void println();

  void println(Object o);
    
  void println(String s);
    
  void println(char[] s);
    
  void println(char c);
    
  void println(int i);
    
  void println(long l);
    
  void println(float f);
    
  void println(double d);
    
  void println(boolean b);

  }
