package pritevel.javaspec.assertgen;

/**
An indirect source for remapping of provider names
*/
public class NameSource {
  // The name provider
  static NameProvider np = null;

  // Set the name source from which to draw
  public static void setNameProvider(NameProvider provider){
    np = provider;
  }

  /**
   * Without a provider the name is returned unchanged; with one, the argument is ignored and the
   * provider's next name is used.
   */
  public static String getName(String name) {
    if(np==null){
      return(name);
    } else {
      return(np.getNext());
    }
  }
}
