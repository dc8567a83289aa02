package pritevel.javaspec.assertgen;

/*
Global settings
*/
public class Settings {
  // -- Expand labels with trailing integer sets
  public static boolean enabled = false;
}
