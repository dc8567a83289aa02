/*
 * Loads classes by name through Class.forName and appends each loaded class to a static list, once
 * per call.
 */
package pritevel.javaspec.utils.reflect3;

import java.util.Vector;

public class ClassRegistry {
  private static Vector registeredClasses = new Vector();
  
  public static Class forName(String name) throws ClassNotFoundException {
    Class C = Class.forName(name);
    registeredClasses.addElement(C);
    return C;
  }

}
