package pritevel.javaspec.utils.pattern.automaton;

/**
 * An internal representation of a given position in matching and node in
 * the machine.
 */
class NodePosition {
  public int node;
  public int offset;
  public NodePosition (int node, int offset) {
    this.node = node;
    this.offset = offset;
  }

  public int hashCode () {
    // Shift binds before XOR, so node 3 with offset 2 gives 3 ^ 131072 = 131075. Equal positions
    // hash alike, consistent with equals.
    return node ^ offset << 16;
  }

  public boolean equals (Object o) {
    if (o instanceof NodePosition) {
      NodePosition other = (NodePosition) o;
      return other.node == node && other.offset == offset;
    }
    return false;
  }
}
