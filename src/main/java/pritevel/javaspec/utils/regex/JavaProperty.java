package pritevel.javaspec.utils.regex;

import java.util.Vector;

/**
 * The constructor accepts only Strings, so the String casts in the getters always succeed or yield
 * null.
 */
public class JavaProperty extends CacheKey {

  public JavaProperty(String key, String value) {
    super(key, value);
  }

  public String getValue() {
    return (String) second;
  }

  public String getKey() {
    return (String) first;
  }

  /** A parameter's JavaProperty holds its type as the key and its name as the value. */
  public String getType() {
    return (String) first;
  }

  public String getName() {
    return (String) second;
  }

  public String getFirst() {
    return (String) first;
  }

  public String getSecond() {
    return (String) second;
  }

  /**
   * Vector.copyInto throws ArrayStoreException if any element is not a JavaProperty.
   */
  public static JavaProperty[]
  fromVector(Vector source) {
    JavaProperty[] result = new JavaProperty[source.size()];
    source.copyInto(result);
    return result;
  }

}
