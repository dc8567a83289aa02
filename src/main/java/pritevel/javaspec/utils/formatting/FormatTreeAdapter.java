/*
 * Lets tree-walking code treat PropertyNode objects as a two-way graph: children come from the
 * node's own array, the parent from its single link, and a non-node, null array or null parent
 * yields an empty array.
 */
package pritevel.javaspec.utils.formatting;

import pritevel.javaspec.utils.tree.BidirectionalTreeNode;

/** This adapter exposes a property node tree through the bidirectional tree interface */

public class FormatTreeAdapter implements BidirectionalTreeNode {
    public Object[] getChildren(Object o) {
        if (o instanceof PropertyNode) {
            Object[] kids = ((PropertyNode) o).getChildren();
            if (kids != null) return kids;
        }
        return new Object[0];
    }

    public Object[] getParents(Object o) {
        if (o instanceof PropertyNode) {
            PropertyNode parent = ((PropertyNode) o).getParent();
            if (parent != null) return new Object[] { parent };
        }
        return new Object[0];
    }
}
