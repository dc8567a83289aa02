/*
 * Renders an int array as Java initializer text, with optional line wrapping. declare wraps that
 * text in an int[] declaration.
 */
package pritevel.javaspec.utils.codegen;

import pritevel.javaspec.utils.callbacks.LineSeparatorConstants;

/**
 * Generates an int[] literal from an int[] array.
 **/
public class IntArrayLiteral implements LineSeparatorConstants {
  protected int[] values;
  protected int wrapWidth;
  protected String cached;
  
  public static String declare(int[] values, String arrayName, int wrapWidth) {
    return
      "int[] " + arrayName +
      " = " + new IntArrayLiteral(values, wrapWidth) + ";";
  }
  
  public IntArrayLiteral(int[] values, int wrapWidth) {
    // The array is held by reference, not copied.
    this.values = values;
    this.wrapWidth = wrapWidth;
  }
  
  public String toString() {
    if (cached != null) return cached;
    String text = "{";
    int len = values.length;
    for(int i = 0; i < len; i++) {
      text += values[i];
      if (i != len-1) {
        text += ", ";
        // With wrapWidth 3 and values 1 to 5, a line separator follows the comma after 3: {1, 2,
        // 3, then 4, 5} on the next line. Zero or a negative width turns wrapping off.
        if (wrapWidth > 0 && i % wrapWidth == wrapWidth-1) {
          text += LINE_SEPARATOR;
        }
      }
    }
    text += "}";
    // Later changes to the array do not show once the text is cached.
    cached = text;
    return cached;
  }
  
}
