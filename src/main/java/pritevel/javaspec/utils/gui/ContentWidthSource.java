/*
 * Reports the width a layout should give its content; ScrollBox implements it.
 */
package pritevel.javaspec.utils.gui;

public interface ContentWidthSource {
	int getContentWidth();
}
