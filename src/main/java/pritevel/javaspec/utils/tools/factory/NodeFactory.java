/*
 * Serves ClassSource lookups by building a new ClassNode for each requested name; subclasses can
 * override create to change which node is built.
 */
package pritevel.javaspec.utils.tools.factory;

import pritevel.javaspec.utils.classfile.ClassInfo;
import pritevel.javaspec.utils.classfile.ClassSource;

public class NodeFactory implements ClassSource {
  public static NodeFactory instance = new NodeFactory();
  public ClassInfo loadClass( String className ) throws Throwable {
    return this.createNamedNode( className );
  }
  public ClassNode createNamedNode( String className ) throws Throwable {
    return this.create( className );
  }
  protected ClassNode create( String className ) throws Throwable {
    return new ClassNode( className );
  }
}
