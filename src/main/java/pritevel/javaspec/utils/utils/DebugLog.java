/*
 * Holds process-wide debug logging: a static flag switches every print method on or off, and a
 * static TextPrinter receives the text, starting as standard error. Argument parsing sets the flag
 * from -debug or from -debugf followed by a file name, which also sends output to that file and
 * records its name. debugFields and debugPrefix use that recorded state to rebuild the options for
 * another command line. setOutput and setLogger replace the destination and forget any file name.
 */
package pritevel.javaspec.utils.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import pritevel.javaspec.utils.io.AutoFlushOutputStream;
import pritevel.javaspec.utils.io.PrintStreamAdapter;
import pritevel.javaspec.utils.io.TextPrinter;

public class
    DebugLog
{

public static boolean
    flag = false ;

/**
 * Returns args without the debug options and their file name, so callers can parse the rest; for
 * example {"-debugf", "log", "x"} yields {"x"} and sends output to log.
 */
public
static
String[]
    extractArgs ( String program, String [] args )
{
Vector
    new_args = new Vector () ;

for ( int i = 0 ; i < args.length ; ++i ) {
    if ( args[i].equals ( "-debug" ) )
        flag = true ;

    else if ( args [ i ].equals ( "-debugf" ) ) {
        try {
            flag = true ;
            ++ i ;

            if ( i >= args.length ) {
                System.err.println ( program + ": File name needed"
                    + " for -debugf option" ) ;
                System.exit ( 1 ) ;
                }

            openLogFile ( args[i] ) ;
            }

        catch ( Exception throwable ) {
            System.err.println ( program + ": Can't open "
                + args[i] ) ;
            System.exit ( 1 ) ;
            }
        }

    else
        new_args.addElement ( args[i] ) ;
    }

String[]
    array = new String[ new_args.size() ] ;

new_args.copyInto ( array ) ;
return array ;
}


/**
 * Sets the flag the same way as extractArgs but neither strips arguments nor opens the -debugf
 * file.
 */
public
static
void checkDebugArgs ( String program, String [] args )
{
for ( int i = 0 ; i < args.length ; ++i ) {
    if ( args[i].equals ( "-debug" ) )
        flag = true ;

    else if ( args [ i ].equals ( "-debugf" ) ) {
        try {
            flag = true ;
            ++ i ;

            if ( i >= args.length ) {
                System.err.println ( program + ": File name needed"
                    + " for -debugf option" ) ;
                System.exit ( 1 ) ;
                }
            }

        catch ( Exception throwable ) {
            System.err.println ( program + ": Can't open "
                + args[i] ) ;
            System.exit ( 1 ) ;
            }
        }
    }
}

public
static
void setOutput ( PrintStream output )
{
setLogger ( PrintStreamAdapter.wrap ( output ) ) ;
}

public
static
void setLogger ( TextPrinter logger )
{
DebugLog.output = logger ;
debugFile = null ;
}

static
public
void openLogFile ( String name  ) throws IOException {
FileOutputStream file_stream = new FileOutputStream ( name ) ;
AutoFlushOutputStream output_stream
    = new AutoFlushOutputStream ( file_stream, true ) ;
debugFile = name ;
output = output_stream ;
}

/**
 * Rebuilds the debug options to pass on: none when off, the option and file when logging to a
 * file, otherwise just name.
 */
static
public
String[] debugFields ( String name, String option ) {
if ( ! flag )
    return new String[0] ;

else if ( debugFile != null )
    return new String[] { option, debugFile } ;

else
    return StringUtils.singletonArray ( name ) ;
}

/**
 * Makes the same choice as debugFields as one string padded with spaces, so it can be spliced
 * between other arguments.
 */
static
public
String debugPrefix ( String name, String option ) {
if ( ! flag )
    return " " ;

else if ( debugFile != null )
    return " " + option + " " + debugFile + " " ;

else
    return " " + name + " " ;
}

public
static
void println ( String s )
{
if ( flag )
    output.println ( s ) ;
}

public
static
void print ( String s )
{
if ( flag )
    output.print ( s ) ;
}

public
static
void print ( Object o )
{
if ( flag )
    output.print( o ) ;
}

public
static
void println ( Object o ) {
if ( flag )
    output.println( o ) ;
}

static
public
void printThrowable ( Throwable throwable )
{
if ( flag )
    output.print ( StringUtils.getStackTrace ( throwable ) ) ;
}

static
public
void printCurrentStack ( )
{
if ( flag )
    output.print ( StringUtils.callerMethod() ) ;
}

/**
 * Standard error is used until setOutput, setLogger or openLogFile replaces it.
 */
static
private
TextPrinter
    output = PrintStreamAdapter.wrap ( System.err ) ;

private
static
String
    debugFile = null ;

}	// public class DebugLog
