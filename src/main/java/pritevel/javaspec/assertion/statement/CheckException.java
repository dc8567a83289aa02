package pritevel.javaspec.assertion.statement;

/** <DL>
  * <DT><B>Concrete</B>
  * <DD>Used for notifying an error checking user data.
  * </DL>
  */
public class CheckException extends Exception {

  /**
   * ChoiceGrid.copy turns this exception into a CloneNotSupportedException and drops the message.
   */
  public CheckException() {
    super();
  }

  public CheckException(String msg) {
    super(msg);
  }

}
