package pritevel.javaspec.utils.tree;

/** Extends a {@link TreeNode} to add in-edge references. */
public interface BidirectionalTreeNode extends TreeNode {

  /**
   * Returns all the in-edge parents of the given node.
   *
   * @param elem The given node.
   * @return An array of parent nodes, or null.
   * @throws TreeException If the parents cannot be determined.
   *
   */
  Object[] getParents( Object elem ) throws TreeException;
}
