/*
 * Walks a graph exposed through BidirectionalTreeNode, either notifying an ObjectNotifier for each
 * node or gathering the reachable nodes into a NameList. Each public collector creates a fresh
 * NameList and hands it to a private recursive helper. The helper adds the node, then recurses
 * into parents, children or both, so these results include the start node itself. A TreeException
 * ends only the expansion of the node being processed, so callers get partial results rather than
 * an exception.
 */
package pritevel.javaspec.utils.tree;

import java.util.Enumeration;

import pritevel.javaspec.utils.callbacks.ObjectNotifier;
import pritevel.javaspec.utils.regex.NameList;

public class TreeTraversal {


  // Notifies the visitor of elem and every node below it; when the flag is set,
  // the collected descendant set is notified instead of walking the children.
  public static void traverse(
        BidirectionalTreeNode tree,
        Object elem,
        ObjectNotifier visitor,
        boolean traverseOnlyFinalNodes ) {
    if( traverseOnlyFinalNodes ) {
      // The descendant set begins with elem itself, so elem is notified on this path as well, and
      // no recursion happens.
      Enumeration terminals = TreeTraversal.descendants( tree, elem ).enumerate();
      while( terminals.hasMoreElements() ) {
        visitor.notify( terminals.nextElement() );
      }
      return;
    }
    visitor.notify( elem );
    // Unlike the collectors, this walk keeps no visited record, so a node reachable along two
    // paths is notified once per path; a TreeException skips only the current node's children.
    try {
      Object[] childList = tree.getChildren( elem );
      if( childList == null ) {
        return;
      }
      for( int i = 0;  i < childList.length;  i++ ) {
        if( childList[i] == null ) {
          continue;
        }
        // Children are walked with the flag false, so the descendant-set path can only run from
        // the top call.
        traverse( tree, childList[i], visitor, false );
      }
    } catch( TreeException ex ) { }
  }



  public static NameList ancestors( BidirectionalTreeNode tree, Object node ) {
    NameList resultNodes = new NameList();
    collectAncestors( tree, node, resultNodes );
    return resultNodes;
  }

  public static NameList descendants( BidirectionalTreeNode tree, Object node ) {
    NameList resultNodes = new NameList();
    collectDescendants( tree, node, resultNodes );
    return resultNodes;
  }

  public static NameList neighbors( BidirectionalTreeNode tree, Object node ) {
    NameList neighbors = new NameList();
    collectAncestors( tree, node, neighbors );
    // Removing node lets collectDescendants add it again and go on into its children; a refused
    // add at node would otherwise end the descendant walk there.
    neighbors.remove( node );
    collectDescendants( tree, node, neighbors );
    return neighbors;
  }

  public static NameList connected( BidirectionalTreeNode tree, Object node ) {
    NameList resultNodes = new NameList();
    collectConnected( tree, node, resultNodes );
    return resultNodes;
  }

  private static void collectConnected(
      final BidirectionalTreeNode tree, Object node, final NameList resultList ) {
    if( node == null ) {
      return;
    }
    // Recursion continues only when add returns true, which keeps a node already in the list from
    // being expanded again.
    if( !resultList.add( node ) ) {
      return;
    }
    try {
      Object[] parentList = tree.getParents( node );
      if( parentList != null ) {
        for( int i = 0; i < parentList.length; ++i ) {
          collectConnected( tree, parentList[ i ], resultList );
        }
      }
      Object[] childList = tree.getChildren( node );
      if( childList != null ) {
        for( int i = 0; i < childList.length; ++i ) {
          collectConnected( tree, childList[ i ], resultList );
        }
      }
    } catch( TreeException ex ) { }
  }

  private static void collectAncestors(
      final BidirectionalTreeNode tree, Object node, final NameList resultList ) {
    if( node == null ) {
      return;
    }
    if( !resultList.add( node ) ) {
      return;
    }
    try {
      Object[] parentList = tree.getParents( node );
      if( parentList == null ) {
        return;
      }
      for( int i = 0; i < parentList.length; ++i ) {
        collectAncestors( tree, parentList[ i ], resultList );
      }
    } catch( TreeException ex ) { }
  }

  private static void collectDescendants(
      final BidirectionalTreeNode tree, Object node, final NameList resultList ) {
    if( node == null ) {
      return;
    }
    if( !resultList.add( node ) ) {
      return;
    }
    try {
      Object[] childList = tree.getChildren( node );
      if( childList == null ) {
        return;
      }
      for( int i = 0; i < childList.length; ++i ) {
        collectDescendants( tree, childList[ i ], resultList );
      }
    } catch( TreeException ex ) { }
  }


  public static NameList reachableExcept(
      final BidirectionalTreeNode tree,
      Object node, NameList ignoreNodes, boolean excludeNodeList ) {

    // Seeding with ignoreNodes makes the walk halt at any ignored node whose add returns false, so
    // nodes reachable only through them are left out.
    NameList resultNodes = new NameList( ignoreNodes );
    collectDescendants( tree, node, resultNodes );
    if( excludeNodeList ) { // Keep them in result list.
      return resultNodes;
    }
    // Otherwise drop the ignored nodes from the result again.
    return NameList.difference( resultNodes, ignoreNodes );
  }


}
