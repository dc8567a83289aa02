/*
 * Accessors describe one reported problem: its kind, member, field, line and column, message,
 * detail and whether it is only a warning.
 */
package pritevel.javaspec.utils.tools;

public interface ErrorMessage {
	/**
	 * The three negative codes precede the codes zero to six.
	 */
	public static int NO_FILE = -3;
	public static int OTHER_FILE = -2;
	public static int OTHER = -1;
	public static int BEFORE_BLOCK = 0;
	public static int AFTER_BLOCK = 1;
	public static int EXCEPTION_BLOCK = 2;
	public static int NORMAL_BLOCK = 3;
	public static int SINGLE_PROVIDER = 4;
	public static int MULTI_PROVIDER = 5;
	public static int IMPORTS = 6;

	public int getKind();

	public int getMember();

	public int field();

	public int line();

	public int column();

	public String message();

	public String getDetail();

	public boolean isWarning();


}
