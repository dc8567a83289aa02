/*
 * Reads a file once, during construction, and keeps matching lines as key/value pairs in a
 * Properties object for later lookup. The constructor pumps the file's lines through a
 * PrefixFilter built from each key plus '=', into this object's action callback, which splits each
 * line it receives.
 */
package pritevel.javaspec.utils.utils;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import pritevel.javaspec.utils.filter.PrefixFilter;
import pritevel.javaspec.utils.io.ActionPrintStream;
import pritevel.javaspec.utils.io.FileByteInputStream;
import pritevel.javaspec.utils.io.StreamPumper;
import pritevel.javaspec.utils.callbacks.StringAction;

/** Loads into a <code>Properties</code> object the lines of a file
    that begin with one of the given keys followed by '='.
*/

public class
    PropertiesLoader
implements StringAction
{
protected Properties
    p = new Properties() ;

public
PropertiesLoader ( File properties_file, String[] keys ) throws IOException
{
String[]
    prefixed_keys = new String[ keys.length ] ;

for ( int i = 0 ; i < keys.length ; ++i )
    prefixed_keys[i] = keys[i] + "=" ;

new StreamPumper (
     new FileByteInputStream ( properties_file ),
     new ActionPrintStream ( this, new PrefixFilter ( prefixed_keys, true ) ),
     null ).run();
}

public
String
    getProperty ( String key ) { return p.getProperty ( key ) ; }

public
void
    action ( String s )
{
// Splits at the first '=', so "a=b=c" stores key a with value b=c.
int
    separator_index = s.indexOf ( '=' ) ;

p.put ( s.substring (0, separator_index),
        s.substring ( separator_index + 1 ) ) ;
}

}
