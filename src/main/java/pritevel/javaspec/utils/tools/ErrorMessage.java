package pritevel.javaspec.utils.tools;

/**
 * Describes one reported message with its position. The integer constants run from -3 to 6, with
 * OTHER at -1.
 */
public interface ErrorMessage {
	public static int CODE_NEG_THREE = -3;
	public static int CODE_NEG_TWO = -2;
	public static int OTHER = -1;
	public static int CODE_ZERO = 0;
	public static int CODE_ONE = 1;
	public static int CODE_TWO = 2;
	public static int CODE_THREE = 3;
	public static int CODE_FOUR = 4;
	public static int CODE_FIVE = 5;
	public static int CODE_SIX = 6;

	public int getKind();

	public int getSeverity();

	public int field();

	public int line();

	public int column();

	public String message();

	public String getDetail();

	public boolean isWarning();


}
