package pritevel.javaspec.utils.bytecode;

/**
 * A source of constant pool entries by index: the class file readers hand themselves to the
 * instructions as their ConstantPool.
 */
public interface ConstantProvider extends ConstantPool {
}
