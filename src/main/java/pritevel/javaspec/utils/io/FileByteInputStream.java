/*
 * Serves a file's contents as an in-memory byte stream; the file is given as a path, File or
 * ClassResource. The whole file is read up front by StringUtils.readFile and passed to
 * StringInputStream.
 */
package pritevel.javaspec.utils.io;

import java.io.File;
import java.io.IOException;

import pritevel.javaspec.utils.utils.StringUtils;

public class FileByteInputStream
  extends StringInputStream {

  public FileByteInputStream(String string) throws IOException {
    this(new File(string));
    }

  public FileByteInputStream(ClassResource file) throws IOException {
     super(StringUtils.readFile(file));
     }

  public FileByteInputStream(File file) throws IOException {
     super(StringUtils.readFile(file));
     }
  }
