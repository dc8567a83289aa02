/*
 * Describes a user-defined data provider for single assertions. It holds a label, source code, a
 * description and a type name, with equality over all four fields.
 */
package pritevel.javaspec.assertion.statement;

import java.io.Serializable;

/** <DL>
  * <DT><B>Abstract</B>
  * <DD>A concrete user defined data provider for single assertions
  * </DL>
  */
public class SingleProvideData implements Serializable {

  public SingleProvideData(String _label,String _code,String _description,String _type) {
    label = _label;
    code = _code;
    description = _description;
    type = _type;
  }

  // Returns this data with the given type, copying it if the type differs
  public SingleProvideData withType(String type_) {
    // When the type already matches, the same instance is returned rather than a copy. Otherwise a
    // new object carries over label, code and description with the new type.
    if (type_.equals(type))
      return this;
    else
      return new SingleProvideData(label,code,description,type_);
  }

  public String label() {
    return label;
  }

  public String code() {
    return code;
  }

  public String description() {
    return description;
  }

  public String type() {
    return type;
  }

  /**
   * Only label and code appear in this text. Two objects that print the same may still differ in
   * description or type.
   */
  public String toString() {
    return "SingleProvideData(label=\"" + label + "\",code=\"" + code + "\")";
  }

  /**
   * All four fields must match, so objects that differ only in type are unequal.
   */
  public boolean equals(Object o) {
    if ((o instanceof SingleProvideData)) {
      SingleProvideData e = (SingleProvideData) o;
      if (!label().equals(e.label())) return false;
      if (!code().equals(e.code())) return false;
      if (!description().equals(e.description())) return false;
      if (!type().equals(e.type())) return false;
      return true;
    } else
      return false;
  }
  
  private String label;
  private String code;
  private String description;
  private String type;
  
}
