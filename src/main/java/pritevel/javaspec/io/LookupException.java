/*
 * Checked exception with no members beyond those of Exception.
 */
package pritevel.javaspec.io;

public class LookupException extends Exception
{
}
