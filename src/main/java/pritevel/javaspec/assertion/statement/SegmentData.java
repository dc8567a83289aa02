package pritevel.javaspec.assertion.statement;

/** <DL>
  * <DT><B>Concrete</B>
  * <DD>Allows an opaque text to be returned as a segment from a parser.
  * <DD><B>Key Responsibilities</B>
  * <DD>Store a potentially assertable segment.
  * </DL>
  */
public class SegmentData implements Segment {

  /** Constructs a SegmentData instance.
    * @param _label label of the marker
    * @param _startIndex marker's start index (relative to curly braces)
    * @param _endIndex position of the last character enclosed in this marker
    *   (relative to curly braces)
    * @param _text Text that is enclosed by the segment.
    * @param _negated true if the segment is negated.
    */
  public SegmentData (String _label,int _startIndex,int _endIndex,String _text,boolean _negated) {
    // Values are stored as given. Nothing checks that start is not after end or that text matches
    // that range.
    labelText = _label;
    startIndex = _startIndex;
    // The end position is inclusive because it marks the last enclosed character. This differs
    // from the exclusive end of String.substring.
    endIndex = _endIndex;
    text = _text;
    negated = _negated;
  }
  
  /** @see Segment
    */
  public String label() {
    return labelText;
  }
  
  /** @see Segment
    */
  public int startChar() {
    return startIndex;
  }

  /** @see Segment
    */
  public int endChar() {
    return endIndex;
  }
  
  /** @see Segment
    */
  public String text() {
    return text;
  }
  
  /** @see Segment
    */
  public boolean isNegated() {
    return negated;
  }
  
  // Constructor passed instance data.
  private String labelText;
  private int startIndex;
  private int endIndex;
  private String text;
  private boolean negated;
  
}
