package pritevel.javaspec.utils.bytecode;

import pritevel.javaspec.utils.tools.classfile.MethodCodeAttribute;

/**
 * Contextual information used when resolving an instruction.
 */
public class ClassContext {

  /**
   * Both arguments are accepted but not stored.
   */
  public ClassContext(MethodCodeAttribute attribute, String curClassName) {}

}// end class ClassContext
