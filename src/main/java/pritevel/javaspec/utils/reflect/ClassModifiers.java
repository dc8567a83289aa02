package pritevel.javaspec.utils.reflect;

import java.lang.reflect.Modifier;

/**
 * this class just does common checks of classes
 */

public class ClassModifiers {
  static public boolean isPublic(Class type){
    return Modifier.isPublic(type.getModifiers());
  }
  /**
   * an abstract class cannot be instantiated
   * @see #isPublic(Class)
   */
  static public boolean isAbstract(Class type){
    // Interfaces also report abstract, so callers telling them apart must check isInterface first.
    return Modifier.isAbstract(type.getModifiers());
  }
  /**
   * a final class cannot be subclassed
   * @see #isPublic(Class)
   */
  static public boolean isFinal(Class type){
    return Modifier.isFinal(type.getModifiers());
  }
  /**
   * @return the fully qualified names of the given classes
   */
  public static String[] getNames(Class[] types){
    // Names keep the input order; a null entry throws NullPointerException.
    String[] names=new String[types.length];
    for(int i=0;i<types.length;i++){names[i]=types[i].getName();}
    return names;
  }
}
