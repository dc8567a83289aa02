/*
 * Gives a javac warning setting as one of three level constants.
 */
package pritevel.javaspec.utils.tools;

public interface WarningLevel {
	public static final int DEFAULT = 0;
	public static final int NO_WARN = 1;
	public static final int DEPRECATION = 2;

	int getLevel();
}
