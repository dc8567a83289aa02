/*
 * Static size constants chosen once when the class loads: an os.name of exactly "Solaris" selects
 * one set of values, and every other platform gets the other set.
 */
package pritevel.javaspec.utils.gui;

import pritevel.javaspec.utils.utils.SystemProperties;

public class PlatformSizes
{
    public static int defaultPadding;
    public static int WIDTH;
    public static int HEIGHT;
    public static int borderWidth;
    public static int titleOffset;
    
    static {
        boolean sparc = SystemProperties.get("os.name").equals("Solaris");
        WIDTH =  sparc ? 20 : 8;
        HEIGHT = sparc ? 10 : 6;
        borderWidth = sparc ? 0 : 5;
        titleOffset = sparc ? 0 : 26;
    }
}
