/*
 * Checked exception signalling that a node's tree links cannot be determined.
 */
package pritevel.javaspec.utils.tree;

public class TreeException extends Exception {

  public TreeException() {
    super();
  }

  public TreeException( String message ) {
    super( message );
  }

}
