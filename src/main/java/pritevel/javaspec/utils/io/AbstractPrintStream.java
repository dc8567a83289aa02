/*
 * Gives a TextPrinter every print and println overload on top of one abstract primitive. Each
 * value is turned into a String, and that String is fed to write(int) one char at a time.
 * Subclasses supply write, flush, close and checkError. The println variants hold the object lock
 * across both the value and LINE_SEPARATOR, so another thread printing to the same object cannot
 * split the line.
 */
package pritevel.javaspec.utils.io;

import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;

public abstract class AbstractPrintStream 
implements 
TextPrinter,
LineSeparatorConstants {


  public abstract void flush();

  public abstract void close();

  public abstract boolean checkError();

  public abstract void write(int b);

  public abstract void write(byte[] data, int off, int len);

  /**
   * A null String prints as the four characters null, as String.valueOf does. Each char reaches
   * write(int) as its full int value, so the subclass decides what a char above 255 becomes.
   */
  public synchronized void print(String s) {
    if (s == null) {
      s = "null";
      }
    char[] data = s.toCharArray();
    for (char c : data) {
      write(c);
      }
    }

  public void print(Object o) {
    print(String.valueOf(o));
    }

  public void print(char[] s) {
    print(new String(s));
    }

  public void print(char c) {
    print(String.valueOf(c));
    }

  public void print(int i) {
    print(String.valueOf(i));
    }

  public void print(long l) {
    print(String.valueOf(l));
    }

  public void print(float f) {
    print(String.valueOf(f));
    }

  public void print(double d) {
    print(String.valueOf(d));
    }

  public void print(boolean b) {
    print(b ? "true" : "false");
    }

  public void println() {
    print(LINE_SEPARATOR);
    }

  public synchronized void println(Object o) {
    print(o);
    print(LINE_SEPARATOR);
    }

  public synchronized void println(String s) {
    print(s);
    print(LINE_SEPARATOR);
    }

  public synchronized void println(char[] s) {
    print(s);
    print(LINE_SEPARATOR);
    }

  public synchronized void println(char c) {
    print(c);
    print(LINE_SEPARATOR);
    }

  public synchronized void println(int i) {
    print(i);
    print(LINE_SEPARATOR);
    }

  public synchronized void println(long l) {
    print(l);
    print(LINE_SEPARATOR);
    }

  public synchronized void println(float f) {
    print(f);
    print(LINE_SEPARATOR);
    }

  public synchronized void println(double d) {
    print(d);
    print(LINE_SEPARATOR);
    }

  public synchronized void println(boolean b) {
    print(b);
    print(LINE_SEPARATOR);
    }

  }
