/*
 * A source that looks up class information by dotted class name.
 */
package pritevel.javaspec.utils.classfile;

public interface ClassSource
{
    ClassInfo loadClass (String dottedName) throws Throwable;
}
