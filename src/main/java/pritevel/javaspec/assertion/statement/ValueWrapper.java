/*
 * Wraps one string value. Equality and hashing both depend on that value alone.
 */
package pritevel.javaspec.assertion.statement;

import java.io.Serializable;

/** <DL>
  * <DT><B>Concrete</B>
  * <DD>Holds a string value.
  * </DL>
  */
public class ValueWrapper implements Serializable {

  public ValueWrapper(String _val) {
    val = _val;
  }

  public String value() {
    return val;
  }

  public boolean equals(Object o) {
    boolean result = o instanceof ValueWrapper;
    if (result)
      result = value().equals(((ValueWrapper) o).value());
    return result;
  }

  public int hashCode() {
    // Hashing the same string that equals compares keeps equal wrappers at equal hash codes. A
    // null value hashes to 0.
    return val == null ? 0 : val.hashCode();
  }

  private String val;

}
