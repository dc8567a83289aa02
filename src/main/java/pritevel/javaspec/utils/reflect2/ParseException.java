package pritevel.javaspec.utils.reflect2;

/**
 * Thrown when a member description cannot be built or used, e.g. parameter types and names of
 * different lengths, an unknown access mode, or a call with the wrong number of arguments.
 */
public class ParseException extends Exception
{
   public ParseException (String message)
   {
      super (message);
   }
}
