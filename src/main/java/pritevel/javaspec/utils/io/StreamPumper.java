package pritevel.javaspec.utils.io;

import java.io.IOException;
import java.io.InputStream;

import pritevel.javaspec.utils.fileio.BufferedFileReader;
import pritevel.javaspec.utils.callbacks.StringConverter;

/**
 * A class to pump lines from an InputStream to a TextPrinter.<p>
 *
 * Optionally a StringConverter may be passed to the constructor,
 * and the converter will be called with each line read from the
 * stream. Lines it converts to null are not printed.<p>
 *
 * Instantiating this pumper puts the passed InputStream into a 
 * BufferedFileReader, so do not keep any other references to the
 * stream.<p>
 *
 * This class does not close the printer after pumping, so that
 * multiple pumpers can pump to the same printer.<p>
 */

public class StreamPumper
  implements Runnable {

  /**
   * Create a pumper that copies all lines from an InputStream to a
   * TextPrinter when run.
   */

  public StreamPumper(
    InputStream in, 
    TextPrinter out, 
    StringConverter converter) {
    this.reader = new BufferedFileReader(in);
    this.output = out;
    this.converter = converter;
    }

  protected BufferedFileReader reader;

  protected TextPrinter output;

  protected StringConverter converter;

  /**
   * Pumps until end of stream. An IOException ends pumping silently, and the printer is never
   * closed.
   */
  public void run() {
    String line;
    try {
      while ((line = reader.readLine()) != null) {
        if (converter != null) {
           // A converter may return null to drop the line.
           line = converter.convert(line);
           }
        if (line != null) {
          output.println(line);
          }
        }
      }
    catch (IOException ex) {
      }
    // Runs whether pumping ended at end of stream or on an IOException.
    try {
      reader.close();
      }
    catch (IOException ex) {
      }
    }

  }
