/*
 * Callback that is handed a ClassFile to act on.
 */
package pritevel.javaspec.utils.classfile;

public abstract interface ClassFileProcessor
{
  public abstract void process(ClassFile classFile);
}
