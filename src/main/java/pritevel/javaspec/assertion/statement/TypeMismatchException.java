package pritevel.javaspec.assertion.statement;

/** <DL>
  * <DT><B>Concrete</B>
  * <DD>Notifies that a data value does not have the type of the argument it is
  * given for.
  * </DL>
  */
public class TypeMismatchException extends CheckException {

  public TypeMismatchException() {
    super();
  }

  public TypeMismatchException(String msg) {
    super(msg);
  }

}
