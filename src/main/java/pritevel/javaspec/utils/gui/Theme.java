/*
 * Holds the shared fonts and colors as public static, non-final fields, so any code can reassign
 * them for every window. ThemedButton copies the button colors when it is built, while ThemedPanel
 * reads the panel colors on every call. A reassignment therefore reaches existing panels but only
 * buttons created afterward.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Color;
import java.awt.Font;

/*
 * For colors and styles across all windows
 */

public class Theme {
  /**
   * Both fonts are 12-point Dialog and differ only in weight.
   */
  public static Font plainFont = new Font("Dialog", Font.PLAIN, 12);
  public static Font boldFont  = new Font("Dialog", Font.BOLD,  12);

   // For the current look
  public static Color lightGrayBackground	= Color.lightGray;
  public static Color black					= Color.black;
  public static Color panelBackground		= Color.gray;
  public static Color panelForeground		= Color.yellow;

  public static Color redDark			= Color.red.darker();
  public static Color grayHighlight		= Color.gray;
  public static Color yellowHighlight	= Color.yellow;
  public static Color yellowAccent		= Color.yellow;

  public static Color lightGrayAccent	= Color.lightGray;
  public static Color yellowBright		= Color.yellow;
  public static Color pinkDark			= Color.pink.darker();
  public static Color buttonBackground	= Color.darkGray.brighter();
  public static Color buttonForeground	= Color.green;
  
  public static Color lightGrayPale		= Color.lightGray;
  public static Color darkGrayBrightAlt	= Color.darkGray.brighter();
  public static Color greenAlt			= Color.green;
  
}
