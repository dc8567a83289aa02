package pritevel.javaspec.utils.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads a DataSet from the properties text DataSet.toProperties is saved as: one "key=lines"
 * entry a line, '#' lines being comments.
 */
public class DataFileReader
{
   protected File file;

   public DataFileReader (File file)
   {
      this.file = file;
   }

   public DataSet read () throws IOException
   {
      DataSet ret = new DataSet();
      BufferedReader r = new BufferedReader (new FileReader (file));

      try
      {
         for (String line = r.readLine(); line != null; line = r.readLine())
         {
            int eq = line.indexOf ('=');

            if (line.startsWith ("#") || eq == -1) continue;
            ret.putAll (line.substring (0, eq), line.substring (eq + 1));
         }
      }
      finally
      {
         r.close();
      }
      return ret;
   }
}
