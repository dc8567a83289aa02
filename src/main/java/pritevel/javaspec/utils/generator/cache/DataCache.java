/*
 * Keeps two files in the work directory, both named from the class path: a raw file of lines,
 * written through openWriter, and a saved DataTable built from it. process loads the saved table
 * when the raw file is missing or older than the table. Otherwise it rebuilds the table line by
 * line from the raw file and saves it, so the next call can load it directly.
 */
package pritevel.javaspec.utils.generator.cache;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pritevel.javaspec.utils.fileio.BufferedFileReader;
import pritevel.javaspec.utils.io.AutoFlushOutputStream;
import pritevel.javaspec.utils.io.WorkDirectory;
import pritevel.javaspec.utils.io.WorkPaths;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * Locates a cached DataTable object, or creates
 * one and caches the result.
 *
 */
public class DataCache {
  protected File cacheFile;
  protected File sourceFile;
  
  public DataCache() throws IOException {
    String dir=WorkPaths.ClassPath;
          cacheFile=new File(WorkDirectory.ensureWorkDir(),cacheFileName(dir));
                // The extra S prefix keeps the saved table's name apart from the raw file's name.
                sourceFile=new File(WorkDirectory.ensureWorkDir(),StringUtils.truncateDefault("S"+cacheFileName(dir)));
  }

    public AutoFlushOutputStream openWriter() throws IOException {
      cacheFile.delete();
      return new AutoFlushOutputStream(
        new BufferedOutputStream(new FileOutputStream(cacheFile)),
        false
      );
    }

  public File getFile() {
  return cacheFile;
  }

    public DataTable process() throws IOException {
            if(sourceFile.exists()) {
        if(!cacheFile.exists())
          return new DataTable(sourceFile);
        // A saved table that is newer than the raw file is current. If it is not newer, control
        // falls through and the table is rebuilt.
        if(sourceFile.lastModified()>cacheFile.lastModified())
        return new DataTable(sourceFile);
      }
    BufferedReader r = new BufferedFileReader(cacheFile);
    DataTable dt=new DataTable();
    try {
    for (String line=r.readLine();line!=null;line=r.readLine())
            dt.add(line);
    } finally {
    r.close();
    }
    // Saving makes the table newer than the raw file, so the next process call takes the fast
    // path.
    dt.save(sourceFile);
    return dt;
  }
  
  public static String cacheFileName(String classPath) {
        // On a system using a slash as separator, the class path /a/b:/c becomes data@#a#b+#c
        // before truncation.
        return StringUtils.truncateDefault("data@"+classPath
       .replace(File.separatorChar,'#')
        .replace(':','+')
        .replace(';','-')
     );
  }
}
