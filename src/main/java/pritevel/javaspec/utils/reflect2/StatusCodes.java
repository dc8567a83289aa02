/*
 * Negative status codes shared through ClassModel; NONE is the lowest, so getReturnCode treats
 * every other code here, and any non-negative status, as worth reporting.
 */
package pritevel.javaspec.utils.reflect2;

// ==================================================================
// StatusCodes Interface
// ==================================================================
public interface StatusCodes
{
   int NONE = -37;
   int MISSING = -36;
   int INVALID = -35;
   int UNKNOWN = -34;
   int DEFAULT = -33;
}
