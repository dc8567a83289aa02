package pritevel.javaspec.assertion.statement;

import java.io.Serializable;

/** <DL>
*  <DT><B>Abstract</B>
*  <DD>A test case that can be written as specification text.
*  </DL>
*/
public abstract class TestCase implements Serializable {

  /**
   * ElementList.equals compares entries with their own equals.
   */
  public abstract String toSpecText();

}
