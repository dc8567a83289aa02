/*
 * Holds one conditional test case, a condition string plus an ordered array of assertion strings,
 * and renders it as a brace-delimited block of specification text. Equality compares the condition
 * and every assertion in order.
 */
package pritevel.javaspec.assertion.statement;

/** <DL>
  * <DT><B>Abstract</B>
  * <DD>Stores and presents a set of conditional assertions.
  * </DL>
  */
public class AssertCase extends TestCase {

  public AssertCase(String _condition,String[] _assertions) {
    condition = _condition;
    assertions = _assertions;
  }

  public String getCondition() {
    return condition;
  }
  
  public String[] getAssertions() {
    return assertions;
  }

  public boolean equals(Object o) {
    if (o instanceof AssertCase) {
      AssertCase anotherElement = (AssertCase) o;
      // Comparing lengths first keeps the index loop below from reading past the end of the other
      // array.
      if (anotherElement.assertions.length != assertions.length) return false;
      if (!condition.equals(anotherElement.condition)) return false;
      for (int i = 0; i < assertions.length; i++) 
        if (!assertions[i].equals(anotherElement.assertions[i])) return false;
      return true;
    } else
      return false;
  }

  public String toSpecText() {
    String indent = "      ";
    String term= TestSpec.newline;
    // For condition "x>0" and assertions {"y==1"}, the result is the lines "    {", "      if:
    // x>0;", "      assert: y==1;", "    }", each ended by TestSpec.newline.
    String text = "    {" + term;
    text += indent + "if: " + condition + ";" + term;
    for (int i = 0; i < assertions.length; i++)
      text += indent + "assert: " + assertions[i] + ";" + term;
    return text += "    }" + term;
  }
  
  private String condition;
  private String[] assertions;

}
