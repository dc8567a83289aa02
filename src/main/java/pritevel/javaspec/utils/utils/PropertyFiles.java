package pritevel.javaspec.utils.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import pritevel.javaspec.utils.io.BufferedFileOutputStream;
import pritevel.javaspec.utils.io.ClassResource;
import pritevel.javaspec.utils.io.AutoFlushOutputStream;
import pritevel.javaspec.utils.io.WrappingOutputStream;
import pritevel.javaspec.utils.io.StringInputStream;
import pritevel.javaspec.utils.io.ContinuationInputStream;
import pritevel.javaspec.utils.io.FileByteInputStream;

/**
 * This is a utility class that handles loading and saving of Properties in
 * representation expected from standard Java property files.
 *
 */
public class PropertyFiles
{
  /**
   * Returns string containing properties file representation of the aProps.
   */
  public static String saveToString(final Properties aProps)
  {
    // The result always starts with a date line, because the three-argument save passes
    // includeDate as true. Two calls on the same table can therefore differ.
    return saveToStringWithComment(aProps, null);
  }

  /**
   * Returns string containing properties file representation of the aProps,
   * along with the given comment text, if comment is non-null.
   */
  public static String saveToStringWithComment(final Properties aProps,
                                               final String    comment)
  {
    // toString() decodes the collected bytes with the platform default charset.
    final ByteArrayOutputStream strOS = new ByteArrayOutputStream();

    save(aProps, strOS, comment);

    return strOS.toString();
  }

  /**
   * Loads and returns a Properties object from a string expression
   * of the properties contents
   */
  public static Properties loadFromString(final String propertiesString) throws IOException
  {
    final StringInputStream strIS = new StringInputStream(propertiesString);

    final Properties props = new Properties();

    load(props, strIS);

    return props;
  }

  /**
   * Saves given property table to a file represented by the given filename,
   * without a comment line.
   */
  public static void storeToFile(final Properties table, final String filename) throws IOException
  {
    storeToFileWithComment(table, filename, null);
  }

  /**
   * Saves given property table to a file represented by the given
   * filename, with the comment line as provided, if non-null.
   */
  public static void storeToFileWithComment(final Properties table,
                                            final String filename,
                                            final String comment)
    throws IOException
  {
    final FilterOutputStream fos = new BufferedFileOutputStream(filename);
    final WrappingOutputStream wos = new WrappingOutputStream(fos, DEFAULT_BUFFER_SIZE);

    save(table, wos, comment);

    fos.close();
  }

  /**
   * Passed as the WrappingOutputStream size and used as the starting StringBuffer capacity in
   * readEscapedToken. That capacity only presizes the buffer, so longer tokens still grow.
   */
  public static final int DEFAULT_BUFFER_SIZE = 250;

  /**
   * Saves given property table to a string.
   */
  public static String saveToBufferedString(final Properties table, final String comment)
    throws IOException
  {
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    final WrappingOutputStream wos = new WrappingOutputStream(baos, DEFAULT_BUFFER_SIZE);

    save(table, wos, comment);

    wos.close();

    return baos.toString();
  }

  /**
   * Loads and returns a Properties object from the file with the given name.
   */
  public static Properties loadFromFile(final String filename)
    throws IOException
  {
    final InputStream fIS = new FileByteInputStream(filename);
    final InputStream fIS2 = new ContinuationInputStream(fIS);

    final Properties props = new Properties();

    load(props, fIS2);

    fIS.close();

    return props;
  }

  /**
   * Loads and returns a Properties object from the given source.
   */
  public static Properties loadFromSource(final ClassResource source)
    throws IOException
  {
    final InputStream fIS = new FileByteInputStream(source);
    final InputStream fIS2 = new ContinuationInputStream(fIS);

    final Properties props = new Properties();

    load(props, fIS2);

    fIS.close();

    return props;
  }

  /**
   * Loads and returns a Properties object from a string expression
   * of the properties contents
   */
  public static Properties loadFromStringBuffered(final String propertiesString)
    throws IOException
  {
    final StringInputStream strIS = new StringInputStream(propertiesString);
    final InputStream bufStrIS = new ContinuationInputStream(strIS);

    final Properties props = new Properties();

    load(props, bufStrIS);

    return props;
  }


  /**
   * Returns the keys of the property table as an array of Strings.
   */
  public static String[] keys(final Properties aProps)
  {
    return StringUtils.toArray(VectorUtils.toVector(aProps.keys()));
  }

  /**
   * Reads in a list of properties from the given Stream, storing them
   * into the given Properties table. The expected Stream data format is
   * that of a standard Java properties file.
   * @see #save(java.util.Properties, OutputStream)
   * @see Properties#save(OutputStream, String)
   */
  public static void load(final Properties aProps, final InputStream aIS)
    throws IOException
  {

    // Properties methods lock on the table itself. Holding its monitor for the whole parse keeps
    // other threads' get and put calls waiting until every entry is in.
    synchronized (aProps)
    {
      int c = aIS.read();

      while (c >= 0)
      {
        switch(c)
        {
          // Blanks between entries are skipped one at a time, so leading blanks never become part
          // of a key.
          case ' ':
          case '\t':
          case '\r':
          case '\n':
            c = aIS.read();
            break;
          // A '#' or '!' where an entry would start makes the rest of that line a comment. The CR
          // or LF that stops the loop is skipped on the next pass as a blank.
          case '#':
          case '!':
            do c = aIS.read();
            while (c >= 0 && c != '\n' && c != '\r');
            break;
          default:
            // Only an unescaped '=' or end of stream ends a key. Blanks and ':' stay in the key,
            // and a newline does not end it.
            final String key = readEscapedToken(c, aIS, "=");
            // The value starts right after '=', keeps any leading blanks, and ends at the first CR
            // or LF. At end of stream the value is "".
            final String val = readEscapedToken(aIS.read(), aIS, "\n\r");
            // A repeated key replaces the earlier value.
            aProps.put(key, val);
            c = aIS.read();
          }

          continue;
      }
    }
  }

  /**
   * Write given aProps object to the given OutputStream.
   */
  public static void save(final Properties aProps, final OutputStream aOS)
  {
    save(aProps, aOS, null);
  }


  /**
   * Write given aProps object to the given OutputStream.
   */
  public static void save(final Properties aProps,
                          final OutputStream aOS,
                          final String comment)
  {
    // Callers of this overload and the two-argument one always get a date line.
    save(aProps, aOS, comment, true);
  }

  /**
   * Write properties file representation of the aProps to the given
   * OutputStream, optionally preceded by a comment and a date line.
   */
  public static void save(final Properties aProps, final OutputStream aOS,
                          final String comment, final boolean includeDate)
  {

  synchronized (aProps)
  {
    final AutoFlushOutputStream os = new AutoFlushOutputStream(aOS, false);

    final boolean jdk13 = false;

    // The comment text is written without escaping.
    if (comment != null)
    {
      os.write('#');
      os.println(comment.replaceAll("\r\n|\r|\n", "$0#"));
    }

    if (includeDate)
    {
      os.write('#');
      // Uses Date.toString(), so the output changes from call to call unless includeDate is false.
      os.println(new Date());
    }

    // Entries come out in Hashtable enumeration order, not sorted. The casts need String keys and
    // values; anything else throws ClassCastException.
    final Enumeration e = aProps.keys();
    while (e.hasMoreElements())
    {
      final String key = (String) e.nextElement();

      if (key.startsWith("#") || key.startsWith("!"))
        os.write('\\');
      writeEscaped(os, key, jdk13);
      os.write('=');
      writeEscaped(os, (String) aProps.get(key), jdk13);
      // Each entry ends with a single '\n' on every platform.
      os.write('\n');
    }

    os.close();
  }
  }

  /**
   * '=' is escaped because load ends a key at the first unescaped '='. Printable ASCII 0x20 to
   * 0x7E, including '#', '!' and spaces, is written as is.
   */
  static void writeEscaped(final AutoFlushOutputStream aOS,
                           final String aStr, final boolean jdk13)
  {
    char ch;

    for (char ch2: aStr.toCharArray())
    {
      switch (ch2)
      {
        case '\r':
          aOS.write('\\');
          aOS.write('r');
          break;
        case '\n':
          aOS.write('\\');
          aOS.write('n');
          break;
        case '\t':
          aOS.write('\\');
          aOS.write('t');
          break;
        case '\\':
          aOS.write('\\');
          aOS.write('\\');
          break;
        case '=':
          aOS.write('\\');
          aOS.write('=');
          break;
        default:
          if (ch2 >= ' ' && ch2 < 127)
            aOS.write(ch2);
          else if (ch2 > 0xFF && jdk13)
            aOS.write(ch2);
          else
          {
            ch = ch2;
            aOS.write('\\');
            aOS.write('u');
            aOS.write(toHexChar((ch >> 12) & 0xf));
            aOS.write(toHexChar((ch >>  8) & 0xf));
            aOS.write(toHexChar((ch >>  4) & 0xf));
            aOS.write(toHexChar(ch & 0xf));
          }
      }
    }
  }

  static String readEscapedToken(int prevChar, final InputStream aIS, final String tokenEndChars) throws IOException
  {
    final StringBuffer ret = new StringBuffer(DEFAULT_BUFFER_SIZE);

    int ch = prevChar;

    while (ch >= 0 && tokenEndChars.indexOf(ch) == -1)
    {
      int nextCh = 0;

      switch (ch)
      {
        case '\\':
          // An escaped char is never tested against tokenEndChars, which is how \= stays inside a
          // key.
          switch (ch = aIS.read())
          {
            case 'r':
              ch = '\r';
              nextCh = aIS.read();
              break;
            case 'n':
              ch = '\n';
              nextCh = aIS.read();
              break;
            case 't':
              ch = '\t';
              nextCh = aIS.read();
              break;
            // continue re-examines the first non-blank char of the next line, which may itself end
            // the token.
            case '\n':
              // line continuation: skip leading blanks of the next line
              while ((ch = aIS.read()) == ' ' || ch == '\t');
              continue;
            // After backslash-CR, a following LF, space or tab is dropped along with the blanks
            // after it. Any other char is re-examined unchanged.
            case '\r':
              ch = aIS.read();
              if (!(ch == '\n' || ch == ' ' || ch == '\t'))
              {
                continue;
              }

              while ((ch = aIS.read()) == ' ' || ch == '\t');

              continue;
            case 'u':
              // Consume trailing u's
              while ((ch = aIS.read()) == 'u');

              int code = 0;
              hexDigits:
              for (int j=0;j<4;j++)
              {
                nextCh = aIS.read();

                switch (ch)
                {
                  case '0': case '1': case '2': case '3':case '4':
                  case '5':case '6':case '7':case '8':case '9':
                    // Each digit shifts in four bits. "00E9" builds 0x0, 0x0, 0xE, then 0xE9.
                    code = (code<<4)+(ch-'0');
                    break;
                  case 'A':case 'B':case 'C':case 'D':case 'E':case 'F':
                    code = (code<<4)+10+(ch-'A');
                    break;
                  case 'a':case 'b':case 'c':case 'd':case 'e':case 'f':
                    code = (code<<4)+10+(ch-'a');
                    break;
                  default:
                    // stop at the first non-hex character
                    break hexDigits;
                }
                ch = nextCh;
              }
              ch=code;
              break;
            default:
              nextCh = aIS.read();
              break;
          }
          break;
        default:
          nextCh = aIS.read();
          break;
      }

      ret.append((char)ch);

      ch = nextCh;
    }

    return ret.toString();
  }

  /**
   * Maps 0 to 15 onto '0' to '9' and 'A' to 'F', so 11 gives 'B'. Callers mask the input to four
   * bits first.
   */
  static char toHexChar(final int i)
  {
      if (i > 9)
          return (char)(('A' + (i-10)));
      else
          return (char)(('0' + i));
  }

  /**
   * Reads the whole file at once, one entry per LF-terminated line. The key is everything before
   * the first '=' and the value everything after it, with no trimming or continuation. Only a '#'
   * in the first column marks a comment. An empty line, a line without '=', or an unterminated
   * last line stops parsing and returns the entries read so far.
   */
  public static Properties loadFromFileBytes(final String filename)
    throws IOException
  {
    int i, startIdx, eqIdx, eolIdx;
    boolean escaped[] = new boolean[1];
    byte b;
    final File f = new File(filename);
    final int size = (int)f.length();
    final byte[] bytes = new byte[size];

    final FileInputStream fIS = new FileInputStream(filename);
    final DataInputStream dIS = new DataInputStream(fIS);
    // readFully throws EOFException if the file is shorter than the length measured above.
    dIS.readFully(bytes);
    dIS.close();

    final Properties props = new Properties();

    startIdx = 0;

    while (startIdx < size)
    {
      eqIdx = -1; eolIdx = -1;

      escaped[0] = false;

      i=startIdx;
      while (eolIdx == -1 && i < size)
      {
        b = bytes[i];

        // A backslash anywhere on the line, even in the key, unescapes the value only. Keys are
        // never unescaped.
        if (b == '\\')
          escaped[0] = true;

        if (b == '\n')
          eolIdx = i;
        else
        {
          // Only the first '=' splits the line, so "a=b=c" gives key "a" and value "b=c".
          if (eqIdx == -1 && b == '=')
            eqIdx = i;
        }

        i++;
      }

      // Final processed line was not terminated with a newline
      if (eolIdx == -1)
        return props;

      // Don't process lines beginning with '#'
      if (bytes[startIdx] != '#')
      {
        // Should have found '=' by eolIdx...
        if (eqIdx == -1)
          return props;

        final String key = new String(bytes, startIdx, (eqIdx-startIdx));
        // Bytes are decoded with the platform default charset. A CR before the LF stays in the
        // value, so "a=b\r\n" gives "b\r".
        final String val = new String(bytes, eqIdx+1, (eolIdx-eqIdx-1));

        String unescaped;
        if (escaped[0])
          unescaped = StringUtils.unescape(val);
        else
          unescaped = val;

        props.put(key, unescaped);
      }

      startIdx = eolIdx+1;
    }

    return props;
  }
}
