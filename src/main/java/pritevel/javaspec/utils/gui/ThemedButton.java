package pritevel.javaspec.utils.gui;

import java.awt.Button;

// A button using the theme's button colors
public class ThemedButton extends Button {

  public ThemedButton(String label) {
	super(label);
    // Colors are copied from Theme once, here, so later Theme changes don't reach this button.
    setBackground(Theme.buttonBackground);
    setForeground(Theme.buttonForeground);
  }

}
