/*
 * Displays a centered title label above a text area holding the given text, inside a ButtonPanel
 * registered with the PLAIN style. The text area is also returned by getTextArea, so callers can
 * read or replace its contents after construction.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.TextArea;

import pritevel.javaspec.utils.gui.ButtonPanel;

class TextFrame extends ButtonPanel
{
  TextArea textArea;

  public TextFrame(String title, String text)
  {
    super(GuiDefaults.dialogs,null);

	textArea = GuiDefaults.dialogs.createTextArea(true);

	GuiDefaults.add(this);
    GuiDefaults.styles.register(this,GuiDefaults.PLAIN);
	GuiDefaults.styles.reset(this);
	
    setTitle(title);
	textArea.setText(text);
	setLayout(new BorderLayout());
    add("North",ControlFactory.createLabel(title,Label.CENTER));
    add("Center",textArea);	
    pack();
  }
  
  public String getText()
  {
	return textArea.getText();  
  }
  
  public void setText(String value)
  {
	textArea.setText(value);
  }
  
  public TextArea getTextArea()
  {
	return textArea;
  }

}
