/*
 * Six distinct int codes, 0 to 5, one per value category.
 */
package pritevel.javaspec.utils.bytecode;

public interface TypeCodes {
    public final static int INT = 0, LONG = 1, FLOAT = 2, DOUBLE = 3,
			    OBJECT = 4, ARRAY = 5;
}
