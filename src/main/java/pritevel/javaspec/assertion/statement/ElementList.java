/*
 * Keeps an ordered list of test cases in a Vector, in the order they were added.
 */
package pritevel.javaspec.assertion.statement;

import java.io.Serializable;
import java.util.Vector;

/** <DL>
  * <DT><B>Abstract</B>
  * <DD>Stores a set of tests to be run against a method invocation.
  * </DL>
  */
public class ElementList implements Serializable {

  public void add(TestCase _testcase) {
    elements.addElement(_testcase);
  }
  public int size() {
    return elements.size();
  }
  public TestCase elementAt(int i) {
    // The cast holds because add is the only way in and it accepts only TestCase.
    return (TestCase) elements.elementAt(i);
  }
  
  /**
   * Two lists are equal only when they have the same size and each pair of elements at the same
   * index is equal.
   */
  public boolean equals(Object o) {
    if (o instanceof ElementList) {
      ElementList anotherList = (ElementList) o;
      if (anotherList.size() != size()) return false;
      for (int i = 0; i < size(); i++)
        if (!elementAt(i).equals(anotherList.elementAt(i))) return false;
      return true;
    } else
      return false;
  }

  private Vector elements = new Vector();
  
}
