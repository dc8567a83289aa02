/*
 * Lets a node report a child count that PropertiesCodec saves in place of writing its children.
 */
package pritevel.javaspec.utils.formatting;

public interface CountedNode {
	public boolean isCounted();

	public int getCount();
}
