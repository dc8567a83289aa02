package pritevel.javaspec.assertgen;

/* Interface for the name mapping source
 */
public interface NameProvider {
  /**
   * Each call yields the ID used as the class name of one generated provider class.
   */
  public String getNext();
}
