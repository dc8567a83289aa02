/*
 * Lets a java.io.PrintStream be used wherever a TextPrinter is expected. Each call is forwarded
 * unchanged to the wrapped stream, so formatting, line separators, error tracking and flushing
 * follow PrintStream's own rules. adapt and wrap are the entry points: they return the argument
 * itself when it already implements TextPrinter, null for null, and a new adapter otherwise.
 */
package pritevel.javaspec.utils.io;

import java.io.PrintStream;

/**
 * An adapter that presents a PrintStream as a TextPrinter
 */

public class PrintStreamAdapter
  implements 
  TextPrinter {

  /**
   * Return an appropriate TextPrinter for a PrintStream object
   */

  public static TextPrinter adapt(
    PrintStream out) {
    // instanceof is false for null, so this test is safe to run before the null check. A
    // PrintStream subclass that already implements TextPrinter is returned as it is, with no extra
    // layer.
    if (out instanceof TextPrinter) {
      return (TextPrinter) out;
      }

    if (out == null) {
      return null;
      }

    return new PrintStreamAdapter(out);
    }

  /**
   * Same as adapt.
   */

  public static TextPrinter wrap(
    PrintStream out) {
    return adapt(out);
    }

  /**
   * Wrap a PrintStream in an object that implements TextPrinter 
   */

  public PrintStreamAdapter(
    PrintStream out) {
    // There is no null check here; adapt is the factory that turns a null stream into a null
    // printer.
    printStream = out;
    }

  protected PrintStream printStream;

  public void flush() {
    printStream.flush();
    }

  public void close() {
    printStream.close();
    }
    
  /**
   * PrintStream.checkError flushes before it reports, which matches the TextPrinter rule that
   * checking flushes first.
   */
  public boolean checkError() {
    return printStream.checkError();
    }
    
  /**
   * PrintStream.write(int) writes only the low byte. With PrintStream autoflush on, a newline byte
   * also triggers a flush.
   */
  public void write(int b) {
    printStream.write(b);
    }
    
  public void write(byte[] data, int off, int len) {
    printStream.write(data, off, len);
    }
    
  public void print(String s) {
    printStream.print(s);
    }

  public void print(Object o) {
    printStream.print(o);
    }
    
  public void print(char[] s) {
    printStream.print(s);
    }
    
  public void print(char c) {
    printStream.print(c);
    }
    
  public void print(int i) {
    printStream.print(i);
    }
    
  public void print(long l) {
    printStream.print(l);
    }
    
  public void print(float f) {
    printStream.print(f);
    }
    
  public void print(double d) {
    printStream.print(d);
    }
    
  public void print(boolean b) {
    printStream.print(b);
    }
    
  /**
   * The separator here is PrintStream's, taken from the line.separator property, not the
   * LINE_SEPARATOR used by AbstractPrintStream.
   */
  public void println() {
    printStream.println();
    }

  public void println(Object o) {
    printStream.println(o);
    }
    
  public void println(String s) {
    printStream.println(s);
    }
    
  public void println(char[] s) {
    printStream.println(s);
    }
    
  public void println(char c) {
    printStream.println(c);
    }
    
  public void println(int i) {
    printStream.println(i);
    }
    
  public void println(long l) {
    printStream.println(l);
    }
    
  public void println(float f) {
    printStream.println(f);
    }
    
  public void println(double d) {
    printStream.println(d);
    }
    
  public void println(boolean b) {
    printStream.println(b);
    }
  }
