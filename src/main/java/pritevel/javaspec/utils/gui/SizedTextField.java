/*
 * TextCanvas with a fixed preferred width of 500 and minimum of 300; heights come from the
 * superclass only when a title was given, otherwise 10 and 8.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Dimension;

public class SizedTextField extends TextCanvas {

	boolean hasTitle = false;

	public SizedTextField(Object model) {

		super("", 0, model);
	}

	public SizedTextField(String title, Object model) {

		super(title, 1, model);

		hasTitle = true;
	}

	public Dimension preferredSize() {

		return new Dimension(500, hasTitle ? super.preferredSize().height : 10);
	}

	public Dimension minimumSize() {

		return new Dimension(300, hasTitle ? super.minimumSize().height : 8);
	}
}
