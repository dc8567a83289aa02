/*
 * Holds a conditional test case that is expected to throw a named exception: a condition, the
 * exception text and ordered assertions. It renders these as a specification block. It does not
 * extend TestCase, so it cannot be stored in an ElementList.
 */
package pritevel.javaspec.assertion.statement;

import java.io.Serializable;

/** <DL>
*  <DT><B>Abstract</B>
*  <DD>Stores and presents a set of conditional assertions which are expected to
*  throw a given exception.
*  </DL>
*/
public class ExceptionAssertCase implements Serializable {

  public ExceptionAssertCase(String _condition,String _exception,String[] _assertions) {
    condition = _condition;
    exception = _exception;
    assertions = _assertions;
  }

  public String getCondition() {
    return condition;
  }

  public String getException() {
    return exception;
  }
  
  public String[] getAssertions() {
    return assertions;
  }

  public boolean equals(Object o) {
    if (o instanceof ExceptionAssertCase) {
      ExceptionAssertCase anotherCase = (ExceptionAssertCase) o;
      // Checking lengths first keeps the loop below within the bounds of both arrays. The
      // condition, the exception and each assertion must then match in order.
      if (anotherCase.assertions.length != assertions.length) return false;
      if (!condition.equals(anotherCase.condition)) return false;
      if (!exception.equals(anotherCase.exception)) return false;
      for (int i = 0; i < assertions.length; i++) 
        if (!assertions[i].equals(anotherCase.assertions[i])) return false;
      return true;
    } else
      return false;
  }
  
  public String toSpecText() {
    String indent = "      ";
    String term= TestSpec.newline;
    String text = "    {" + term;
    text += indent + "if: " + condition + ";" + term;
    // The exception line always follows the "if:" line and precedes the assertions, giving "if:",
    // then "exception:", then one "assert:" line per assertion, all inside the braces.
    text += indent + "exception: " + exception + ";" + term;
    for (int i = 0; i < assertions.length; i++)
      text += indent + "assert: " + assertions[i] + ";" + term;
    return text += "    }" + term;
  }
  
  private String condition;
  private String exception;
  private String[] assertions;
  
}
