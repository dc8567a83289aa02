/*
 * Writes properties as key=value lines after an optional '#' comment line and a '#' date line. It
 * flushes the writer but does not close it, so the caller keeps ownership of the stream.
 */
package pritevel.javaspec.utils.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

public class PropertiesSaver
{
	public static void save(Properties props, OutputStream ostream, String comment) throws IOException
	{
		save(props, new PrintWriter(ostream), comment);
	}
		
	public static void save(Properties props, PrintWriter pw, String comments) throws IOException
	{
		if (comments != null)
		{
			pw.print("#");
			pw.println(comments);
		}
		pw.print("#");
		pw.println(new Date());
		
		Enumeration keys = props.keys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			// Lines follow the hashtable's key enumeration order, not insertion or sorted order.
			String val = (String) props.get(key);
			pw.print(key);
			pw.print("=");
			pw.println(val);
		}
		pw.flush();
	}
}
