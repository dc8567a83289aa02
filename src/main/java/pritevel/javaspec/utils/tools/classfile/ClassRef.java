/*
 * Holds a class name converted from slash form to dotted form when it is built. Equality and
 * hashCode depend only on that dotted name, so two references to the same class compare equal and
 * hash alike.
 */
package pritevel.javaspec.utils.tools.classfile;

public class ClassRef {

  protected String className;


  public ClassRef(String name) {
    className = name.replace('/', '.');
  }


  public String getName() {
    return className;
  }

  public String toString() {
    return "class " + className;
  }


  public boolean equals(Object other) {
    if (other instanceof ClassRef) {
      return (((ClassRef) other).className.equals(className));
    } else {
      return false;
    }
  }

  public int hashCode() {
    return className.hashCode() ^ (0x30E88ABB);
  }
}
