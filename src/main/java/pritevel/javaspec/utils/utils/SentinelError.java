/*
 * An Error subclass usable only within this package, optionally with a message.
 */
package pritevel.javaspec.utils.utils;

class
    SentinelError extends Error
{
SentinelError ( )
{
super ( ) ;
}

SentinelError ( String message )
{
super ( message ) ;
}
}
