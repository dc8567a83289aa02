package pritevel.javaspec.assertion.statement;

/** <DL>
  * <DT><B>Abstract</B>
  * <DD>Provides an interface for Segment Data implementers.
  * <DD><B>&nbsp;</B>
  * <DT><B>Responsibilities</B>
  * <DD>Allow the Segments to be used polymorphically.
  * </DL>
  */
public interface Segment {

  /** @return marker text of this segment.
    */
  public String label();
  
  /** @return the index of this Segment relative to curly braces.
    */
  public int startChar();

  /** @return the position of the last character enclosed in this Segment
    *   (relative to curly braces)
    */
  public int endChar();
  
  /** @return all the text enclosed by the marker (not including the marker
    * brackets).
    */
  public String text();
  
  /** @return true if this segment is negated.
    */
  public boolean isNegated();
  
}
