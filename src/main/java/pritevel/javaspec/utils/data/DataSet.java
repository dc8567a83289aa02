package pritevel.javaspec.utils.data;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Lines filed under keys, several lines a key, in the order they were put. As properties each key
 * holds its lines separated by spaces, so a line must hold no space.
 */
public class DataSet
{
   protected Hashtable table = new Hashtable();

   public void put (String key, String line)
   {
      Vector v = (Vector)table.get (key);

      if (v == null)
      {
         v = new Vector();
         table.put (key, v);
      }
      v.addElement (line);
   }

   /**
    * Null for a key that holds no line.
    */
   public String[] get (String key)
   {
      Vector v = (Vector)table.get (key);

      if (v == null) return null;
      String[] ret = new String[v.size()];
      v.copyInto (ret);
      return ret;
   }

   public String[] keys ()
   {
      String[] ret = new String[table.size()];
      int i = 0;

      for (Enumeration e = table.keys(); e.hasMoreElements(); )
      {
         ret[i++] = (String)e.nextElement();
      }
      return ret;
   }

   public Properties toProperties ()
   {
      Properties props = new Properties();

      for (Enumeration e = table.keys(); e.hasMoreElements(); )
      {
         String key = (String)e.nextElement();
         String[] lines = get (key);
         String value = lines[0];

         for (int i = 1; i < lines.length; i++) value += " " + lines[i];
         props.put (key, value);
      }
      return props;
   }

   public static DataSet fromProperties (Properties props)
   {
      DataSet ret = new DataSet();

      for (Enumeration e = props.keys(); e.hasMoreElements(); )
      {
         String key = (String)e.nextElement();
         ret.putAll (key, props.getProperty (key));
      }
      return ret;
   }

   // files each space-separated line of value under key
   void putAll (String key, String value)
   {
      StringTokenizer st = new StringTokenizer (value, " ");

      while (st.hasMoreTokens()) put (key, st.nextToken());
   }
}
