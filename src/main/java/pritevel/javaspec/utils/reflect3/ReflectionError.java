/*
 * Unchecked Error that may carry an underlying Throwable; toString appends the cause's stack trace
 * in double brackets, or falls back to the standard form when there is no cause.
 */
package pritevel.javaspec.utils.reflect3;

import pritevel.javaspec.utils.utils.StringUtils;

public class ReflectionError extends Error {
  Throwable cause;
  
  public ReflectionError() {
  }
  public ReflectionError(Throwable T) {
    cause = T;
  }
  public Throwable getNested() {
    return cause;
  }

  public String toString() {
    if(cause != null) {
      return new StringBuffer(getClass().getName()).append(" [[").append(StringUtils.getStackTrace(cause)).append("]]").toString();
    }
    else return super.toString();
  }
  

}
