/*
 * Exposes the out-edge children of an element as an array.
 */
package pritevel.javaspec.utils.tree;

public interface TreeNode {

  Object[] getChildren( Object elem ) throws TreeException;

}
