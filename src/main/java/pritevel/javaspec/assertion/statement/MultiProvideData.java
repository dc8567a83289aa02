/*
 * Describes a user-defined data provider for multi assertions: a label, source code, a description
 * and the method signature it serves. It also hands out a generated class name that is cached
 * after first use.
 */
package pritevel.javaspec.assertion.statement;

import java.io.Serializable;

import pritevel.javaspec.assertgen.NameSource;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.StringUtils;

/** <DL>
  * <DT><B>Abstract</B>
  * <DD>A concrete user defined data provider for multi assertions
  * </DL>
  */
public class MultiProvideData implements Serializable {

  public MultiProvideData(String _label,String _code,String _description,MethodDescriptor descriptor) {
    label = _label;
    code = _code;
    description = _description;
    signature = descriptor;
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

  public MethodDescriptor signature() {
    return signature;
  }

  /**
   * The name is built and fetched from NameSource only on the first call. Later calls return the
   * cached value whatever outName they pass, until resetClassName clears it.
   */
  public String className(String outName) {
    if (cachedClassName == null) {
      cachedClassName = NameSource.getName("SP_MultiData_" + StringUtils.sanitizeIdentifier(label) + "_" + outName);
    }
    return cachedClassName;
  }

  /**
   * Clearing the cache makes the next className call build a new name from the current label and
   * the outName it is given.
   */
  public void resetClassName() {
    cachedClassName = null;
  }

  /**
   * Only label, code and description are compared. Two providers with different signatures can
   * therefore be equal.
   */
  public boolean equals(Object o) {
    if (o instanceof MultiProvideData) {
      MultiProvideData e = (MultiProvideData) o;
      if (!label().equals(e.label())) return false;
      if (!code().equals(e.code())) return false;
      if (!description().equals(e.description())) return false;
      return true;
    } else
      return false;
  }
  
  /** Cached name of the generated data provider class.
    */
  private String cachedClassName;
  
  private String label;
  private String code;
  private String description;
  private MethodDescriptor signature;
  
}
