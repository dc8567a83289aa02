/*
 * Breaks a string into lines of at most maxcols characters, using an existing delimiter first,
 * then a break character, then a hard cut.
 */
package pritevel.javaspec.utils.gui.widgets;

public class TextWrapper
{
   public static String wrap(String text, int maxcols)
   {
      return wrap(text, maxcols, "\n", " \t");
   }

   public static String wrap(String text, int maxcols, String delim, String chars)
   {
      String result = "";
      String s = text;
      int dl = delim.length();

      while(s.length() > maxcols)
      {
         int delimpos = s.indexOf(delim);
         // A delimiter within the first maxcols characters ends the line as it is. Otherwise the
         // last break character at or before maxcols is replaced by the delimiter, so wrap("hello
         // world foo", 8) gives hello, world and foo on three lines.
         if(delimpos < 0 || delimpos > maxcols)
         {
            int min = 0;
            for(int j=0; j<chars.length(); ++j)
            {
               min = Math.max(min, s.lastIndexOf(chars.charAt(j), maxcols));
            }

            // A break character at index 0 counts as none found, which forces a cut at maxcols.
            if(min > 0)
            {
               result += s.substring(0,min) + delim;
               s = s.substring(min+1);
            }
            else // couldn't find a break; force it
            {
               result += s.substring(0,maxcols) + delim;
               s = s.substring(maxcols);
            }
         }
         else
         {
            result += s.substring(0,delimpos+dl);
            s = s.substring(delimpos+dl);
         }
      }
      result += s;
      return result;
   }// end wrap(String, int, String, String)
} // end class TextWrapper
