package pritevel.javaspec.utils.utils;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * Implementation of PrintWriter that works line-by-line and does not
 * pump data to an underlying Writer.  Designed to be the destination of
 * <code>Throwable.printStackTrace()</code>.  Locks on itself.
 */
public
class
    LineBufferWriter
extends PrintWriter
{
/**
 * stringLock guards the shared syncWriter and stackLock guards traceWriter, so the two shared
 * buffers never block each other.
 */
protected static
final
Object
    stringLock ;

protected static
final
Object
    stackLock ;

static
{
stringLock = new Object() ;
stackLock  = new Object() ;
}

public static
String
    stackTraceOf ( Throwable throwable )
{
// A new writer on each call, so no lock is needed.
LineBufferWriter
    writer = new LineBufferWriter ( NEWLINE, false ) ;

throwable.printStackTrace ( writer ) ;
return writer.toString() ;
}

public static
String
    syncStackTraceOf ( Throwable throwable )
{
synchronized ( stringLock ) {
    if ( syncWriter == null )
        syncWriter = new LineBufferWriter ( NEWLINE, false ) ;

    throwable.printStackTrace( syncWriter ) ;
    // toString empties the buffer, so it must be read inside the lock before another caller reuses
    // the writer.
    return syncWriter.toString() ;
    }
}

public static
String
    currentStackTrace()
{
return currentStackTrace ( 1 ) ;
}

/**
 * Returns stack trace, skipping specified number of lines at the top
 * of the stack trace.
 *
 * @param   skip    number of lines to skip from top of stack
 *
 * @return  stack trace
 */

public static
String
    currentStackTrace ( int skip )
{
synchronized ( LineBufferWriter.stackLock ) {
    if ( traceWriter == null )
        traceWriter = new LineBufferWriter ( NEWLINE, true ) ;

    try {
        // Throwing and catching an Error captures the current stack without needing a real
        // failure.
        throw new Error() ;
        }

    catch ( Throwable throwable ) {
        throwable.printStackTrace ( traceWriter ) ;
        String  text = traceWriter.toString() ;
        // The writer is in discard mode, so the header line is already gone and skip counts only
        // frame lines.
        return text.substring
            ( StringUtils.indexOfNthChar ( text, '\n', skip ) + 1 ) ;
        }
    }
}

protected static LineBufferWriter syncWriter  = null ;
protected static LineBufferWriter traceWriter = null ;
protected static final int BUF_SIZE   = 1000 ;
protected char[]    buf         = new char[ BUF_SIZE ] ;
protected final char[]  newline ;
protected final int newlineLength ;
protected int       count ;
protected final boolean discard ;
protected boolean   skipNext ;          // state used in discard mode

public static final char[] NEWLINE = { '\n' } ;

public
LineBufferWriter ( char[] newline, boolean discard )
{
// The underlying Writer discards everything; text is only kept by the println overrides below.
super ( Writer.nullWriter(), false ) ;
// PrintWriter's own locking then uses the same monitor as the synchronized methods here.
lock = this ;
this.newline = newline ;
newlineLength = newline.length ;
this.discard = discard ;
// In discard mode skipNext starts false, so the first line after each reset is dropped.
skipNext = ! discard ;
}

public
synchronized
String
    toString()
{
String  string = new String ( buf, 0, count ) ;
count = 0 ;
skipNext = ! discard ;
return string ;
}

public
void
    println ( Object o )
{
// printStackTrace prints every line, header and frames, through this method; in discard mode
// println ( char[] ) drops the first line, the header.
String  string = ( o == null ) ? (String) null : (o.toString()) ;

if ( string == null )
    string = "null" ;

println ( string.toCharArray() ) ;
}

public
void
    println ( String string )
{
println ( string.toCharArray() ) ;
}

public
synchronized
void
    println ( char[] chars )

// line processing is done here

{
// Drops this one line, then accepts every following line until toString resets the state.
if ( ! skipNext ) {
    skipNext = true ;
    return ;
    }

int     added_length = chars.length ;
// For example, count 10 plus a 5-char line plus a 1-char newline gives 16.
int     new_count    = count + added_length + newlineLength ;

if ( new_count > buf.length ) {
    // Grows to at least double: with buf at 1000 and 1006 needed, the new size is 2000.
    char[]  new_buf = new char[ Math.max ( 2 * buf.length, new_count ) ] ;
    System.arraycopy ( buf, 0, new_buf, 0, count ) ;
    buf = new_buf ;
    }

System.arraycopy ( chars, 0, buf, count, added_length ) ;
System.arraycopy
    ( newline, 0, buf, count + added_length, newlineLength ) ;
count = new_count ;
}

private static
String
    stackTraceText ( boolean with_sync )
{
try {
    throw new Error() ;
    }

catch ( Throwable throwable ) {
    if ( with_sync )
        return syncStackTraceOf ( throwable ) ;
    else
        return stackTraceOf ( throwable ) ;
    }
}

private static
void printCurrentState ( )
{
System.err.println ( "Current:" ) ;
System.err.println ( currentStackTrace() ) ;

try {
    // recurse never returns; it ends in a StackOverflowError that is caught below.
    recurse() ;
    }

catch ( Throwable throwable ) {
    System.err.println ( syncStackTraceOf ( throwable ) ) ;
    }
}

private static void recurse() { recurse() ; }

public static
void
    main ( String[] args )
{
// Repeats every capture path many times, then prints a very deep trace.
for ( int i = 0 ; i < 1000 ; ++ i ) {
    currentStackTrace() ;
    stackTraceText ( true ) ;
    stackTraceText ( false ) ;
    }

printCurrentState() ;
}

} // end public class LineBufferWriter extends PrintWriter
