/*
 * Lookup contract for turning constant pool indices into UTF8 strings and dotted class names; the
 * class file parser implements it and passes itself as one.
 */
package pritevel.javaspec.utils.tools.classfile;

import java.io.IOException;

public interface ConstantPoolReader {

	public String getString(int index) throws IOException;


	public String getClass(int index) throws IOException;
}
