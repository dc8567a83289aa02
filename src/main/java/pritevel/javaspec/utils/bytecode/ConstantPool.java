/*
 * Looks up a pool entry by index; callers cast the returned Object.
 */
package pritevel.javaspec.utils.bytecode;

public interface ConstantPool {
    public Object getConstant(int ndx) throws Exception;
}
