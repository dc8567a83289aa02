/*
 * Lets a caller set the label text at a numbered position.
 */
package pritevel.javaspec.utils.gui;

public interface LabelSetter {
	void setLabelAt(int pos, String label);
}
