package pritevel.javaspec.utils.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;
import pritevel.javaspec.utils.utils.StringUtils;

public class TextFiles implements LineSeparatorConstants
{
	// replaces the file with the given strings, one per line
	public static void lines(File toLocation, String[] lines) throws IOException {
		// The return value of delete is ignored, so a file that does not exist yet is fine.
		toLocation.delete();
        FileOutputStream fws = new FileOutputStream(toLocation);
        AutoFlushOutputStream fos = new AutoFlushOutputStream(fws);
		for(int i=0; i<lines.length; i++) {
			fos.println(lines[i]);
		}
        fos.close();
    }
	
	public static void writeText(File toLocation, String text) throws IOException
	{
		// delete any pre-existing value
		toLocation.delete();
        FileOutputStream fws = new FileOutputStream(toLocation);
        AutoFlushOutputStream fos = new AutoFlushOutputStream(fws);
        fos.print(text);
        fos.close();
    }
    
    // replaces the file with the given text, one byte per char, through a buffer
    public static void writeTextBuffered(File toLocation, String text) throws IOException
    {
        BufferedFileOutputStream out = new BufferedFileOutputStream(toLocation);
        out.write(StringUtils.toBytes(text));
        out.close();
    }

    public static void writeNormalizedText(File toLocation, String text) throws IOException
    {
    	writeText(toLocation, normalizeLineSeparators(text));
    }
    
    // Note: only changes incomplete ends ("\n" by itself instead of "\r\n" on win)
    public static String normalizeLineSeparators(String text)
    {
        // short circuit test for a desired separator of "\n"
        if (LineSeparatorConstants.LINE_SEPARATOR_LENGTH < 2)
            return text;
        // convert all incomplete line endings
        String[] v = StringUtils.split(text, '\n', true);
        boolean v_needsConcat = false;
        for(int i=0; i<v.length; i++)
        {
            if (v[i].endsWith("\n"))
            {
                if ( !v[i].endsWith(LINE_SEPARATOR) )
                {
                    // Replaces the bare '\n' at the end with the full separator.
                    v[i] = v[i].substring(0, v[i].length()-1) + LINE_SEPARATOR;
                    v_needsConcat = true;
                }
            }
            else if (i < v.length - 1)
            {
                v[i] = v[i] + LINE_SEPARATOR;
                v_needsConcat = true;
            }
        }
        // The original string is returned when no piece changed.
        if (v_needsConcat)
            return StringUtils.concat(v);
        else
            return text;
	}
	
}
