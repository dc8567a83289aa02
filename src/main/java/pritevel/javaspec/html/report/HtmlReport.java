/*
 * Writes an HTML test-description page to a TextPrinter. The constructor emits the document head
 * and opens the body. Each print call then appends one anchored section: a heading, a description
 * paragraph and a table of the test's properties. close ends the body and the document. So a
 * caller constructs once, prints any number of tests, then calls close.
 */
package pritevel.javaspec.html.report;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;

import pritevel.javaspec.assertion.statement.HtmlSpecWriter;
import pritevel.javaspec.assertion.statement.Utils;
import pritevel.javaspec.utils.io.PrintStreamAdapter;
import pritevel.javaspec.utils.io.TextPrinter;

public class HtmlReport {

    protected TextPrinter writer;
    protected String name;
    public static final String SOURCE_KEY = "source";

    public HtmlReport( PrintStream writer, String name, String title )
    {
	this( new PrintStreamAdapter(writer), name, title );
    }
    
    public HtmlReport( TextPrinter writer, String name, String title )
	{
	    this.writer = writer;
	    this.name = name;
	    writer.println("<html>\n\n<head>\n<title>\n" + title +
			   "\n</title>\n</head>\n" +
			   "<body>\n\n" );
	}

    public void close()
	{
            writer.println( "\n</body>\n</html>\n" );
    }


    public void print( String executeClass, String title, String sourceFile0,
		       String description, Properties properties )
	    {
	// With no properties given, the test gets the default keywords "compile execute positive".
	if ( properties==null ) {
	    properties = new Properties();
	    properties.put( "keywords", "compile execute positive" );
	}

	// A missing KEYWORDS property leaves the keywords unchanged
	try {
	    // When KEYWORDS is unset, KEY is null and startsWith throws the NullPointerException
	    // caught below, so the keywords stay as they are.
	    String KEY = java.lang.System.getProperty( "KEYWORDS" );
	    // Every double quote becomes a space. For example, "\"fast smoke\"" becomes " fast smoke
	    // ".
	    if( KEY.startsWith( "\"" ) )
		KEY = KEY.replace( '"', ' ' );

	    String keywords = (String)properties.get( "keywords" );
	    // The value is appended to any existing keywords. For example, "compile execute positive"
	    // plus "fast" gives "compile execute positive fast".
	    properties.put( "keywords", keywords == null ? KEY : keywords + " " + KEY );
       	}
        
        catch( NullPointerException e )
		{}

        String line = "";
        // When a source property is present, its value is shown on a new line after the generated
        // link in the source row.
        String sourceFileJava = properties.getProperty( SOURCE_KEY );
        if( sourceFileJava != null )
        line = "\n" + sourceFileJava;

        // The second element of the split names both the anchor and the linked .java file.
        String executeName = Utils.splitPair(executeClass)[1]; 
        String sourceFile = executeName + ".java";

        writer.println( "<A NAME=\"" + executeName +"\">" );
        writer.println( "<h1>\n" + title + "\n</h1>\n\n" );
        writer.println( "<P>\n" + HtmlSpecWriter.escapeHtml( description ) +
		    "\n</P>\n\n");
	writer.println( "<table border class=TestDescription>\n" );
        writer.println( "<tr><td><b> title </b></td><td>\n" + title + 
		    "\n</td></tr>\n" );
        writer.println( "<tr><td><b> name </b></td><td>\n" + executeName + 
		    "\n</td></tr>\n" );
        writer.println( "<tr><td><b> source </b></td><td>\n" +
			"<a href=\"" + sourceFile+"\"> "+ sourceFile+"</a>" +
			line + "\n</td></tr>\n" );

	Enumeration e = properties.propertyNames();
	while( e.hasMoreElements() ) {
	    String key = (String)e.nextElement();
	    // Skipped because the source value is already shown in the source row.
	    if ( key.equals( SOURCE_KEY ) ) continue;
	    String value = properties.getProperty( key );
	    writer.println( "<tr><td><b>" + key + "</b></td><td>" + value +
			    "</td></tr>" );
	}
	writer.println( "<tr><td><b>executeClass</b></td><td>" + executeClass +
			"</td></tr>" );
	writer.println( "\n</table>\n" );
	writer.println("</A>");
    }
}
