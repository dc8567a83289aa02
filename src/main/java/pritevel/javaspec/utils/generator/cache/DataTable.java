/*
 * Groups data definition lines by the type each one returns, stored in a DataSet. A table is
 * filled either line by line through add or by reading a saved file. The saved file is parsed with
 * DataFileReader or loaded as properties, depending on the static mode. save writes the table as
 * properties, and lines returns an empty array instead of null for unknown types.
 */
package pritevel.javaspec.utils.generator.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pritevel.javaspec.utils.io.PropertiesSaver;
import pritevel.javaspec.utils.data.DataFileReader;
import pritevel.javaspec.utils.data.DataSet;
import pritevel.javaspec.utils.utils.PropertyFiles;

/**
 * A data definition cache.
 *
 */
public class DataTable {
          protected DataSet data;

  public static final int MODE_LOAD = -3;

  /**
   * The two mode values are consecutive, so main can loop from MODE_PARSE up to MODE_LOAD.
   */
  public static final int MODE_PARSE = -4;
  
    public DataTable() {
    data=new DataSet();
  }

      /**
       * Static, so it is shared by every table. Only the file constructor reads it, and it starts
       * at MODE_LOAD.
       */
      protected static int mode = MODE_LOAD;
  
    public DataTable(File cacheFile) throws IOException {
    switch(mode) {
    case MODE_PARSE:
      data=new DataFileReader(cacheFile).read();
      break;
      case MODE_LOAD:
        data = DataSet.fromProperties(PropertyFiles.loadFromFileBytes(cacheFile.getPath()));
        break;
    default:
      // Any other mode value makes construction fail with an Error.
      throw new Error("Invalid mode: " + mode);
    }
  }
  
  public void save(File cacheFile) throws IOException {
    cacheFile.delete();
    OutputStream w = new FileOutputStream(cacheFile);
    try {
          PropertiesSaver.save(data.toProperties(),w,"Data generation methods");
    } finally {
    w.close();
    }
  }
  
    /**
     * Each line is filed under the type name MemberSpecCodec.returnTypeOf derives from it.
     */
    public void add(String line) {
     String ti=MemberSpecCodec.returnTypeOf(line);
     
    // "void" is NOT data.
    if(ti.equals("void"))
      return;
          data.put(ti,line);
  }
  
    public String[] lineKeys() {
     return data.keys();
   }

    public String[] lines(String ti) {
           String[] r=data.get(ti);
           // An unknown type yields an empty array, so callers can loop over the result without a
           // null check.
           if(r==null)
                  return new String[0];
     return r;
  }
  
  // Very specialized test code.
  public static void main(String[] args) throws Throwable{
    // Runs once with MODE_PARSE (-4) and once with MODE_LOAD (-3), printing startup time and the
    // lines stored for each type named in args.
    for(int i=MODE_PARSE;i<=MODE_LOAD;i++) {
      mode=i;
      System.out.println("mode: "+mode);
    long st=System.currentTimeMillis();
    // The mode only affects this call when process loads the saved table; when the table is
    // rebuilt from raw lines, the mode is not used.
    DataTable d=new DataCache().process();
    long et=System.currentTimeMillis();
    System.out.println("Startup: "+(et-st));
    for(int i2=0;i2<args.length;i2++) {
      System.out.println(args[i2]+":");
      String[] lines=d.lines(args[i2]);
      for(int j=0;j<lines.length;j++)
        System.out.println("  "+lines[j]);
      System.out.println();
    }
    long et2=System.currentTimeMillis();
    System.out.println("Compute: "+(et2-et));
    System.out.println("Total: "+(et2-st));
  }
  }
}
