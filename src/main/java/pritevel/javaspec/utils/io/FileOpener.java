/*
 * Opens a file for writing from scratch. It deletes any existing file first and creates missing
 * parent directories.
 */
package pritevel.javaspec.utils.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOpener {

  public static FileOutputStream get(
    String filename) 
    throws IOException {
    File file = new File(filename);
    return get(file);
    }

  public static FileOutputStream get(
    File file) 
    throws IOException {
    if (file.exists()) {
      file.delete();
      }
    else {
      // For a file that does not exist, canWrite returns false, so this branch creates its parent
      // directories through FileUtils.parent.
      if (!file.canWrite()) {
        File dir = FileUtils.parent(file);
        if (!dir.exists()) {
          dir.mkdirs();
          }
        }
      }
    return new FileOutputStream(file);
    }
  }
