/*
 * Holds the line separator from SystemProperties as a string, its length and its characters,
 * computed once at initialization.
 */
package pritevel.javaspec.utils.callbacks;

import pritevel.javaspec.utils.utils.SystemProperties;

/**
 * Line separator constants. 
 */
public interface LineSeparatorConstants
{
	public static final String LINE_SEPARATOR =
		SystemProperties.get("line.separator");
	public static final int LINE_SEPARATOR_LENGTH =
		LINE_SEPARATOR.length();
	public static final char[] LINE_SEPARATOR_CHARS =
		LINE_SEPARATOR.toCharArray();
}
