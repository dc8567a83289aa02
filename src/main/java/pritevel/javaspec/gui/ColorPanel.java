/*
 * Edits one color held in an OptionsStore under a given key. The constructor reads the stored
 * color, or the supplied default, into three text fields for red, green and blue beside a label.
 * getColor rebuilds a Color from whatever the fields hold, and save writes that color back under
 * the same key, so nothing changes in the store until save is called.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.TextField;

class ColorPanel extends Panel
{
   OptionsStore colorStore;
   
   String    key;
   TextField redField;
   TextField greenField;
   TextField blueField;
   
   ColorPanel(String label, String newColorKey,OptionsStore modal,Color defaultColor)
   {
      Color modalColor;
      Container panel;
     
      
      setLayout(new BorderLayout());
      Component labelField = GuiDefaults.dialogs.createLabel(label);
      add("West",labelField);
      
      key = newColorKey;
      colorStore = modal;
      
      modalColor = colorStore.getColor(newColorKey,defaultColor);
      redField = new TextField(String.valueOf(modalColor.getRed()));
      greenField = new TextField(String.valueOf(modalColor.getGreen()));
      blueField = new TextField(String.valueOf(modalColor.getBlue()));
      
      panel = GuiDefaults.dialogs.createPanel(1,3);
      panel.add(redField);
      panel.add(greenField);
      panel.add(blueField);
      add("Center",panel);
   }

   /**
    * Each field is read through IntPanel.getInt with 0 as its second argument; java.awt.Color
    * throws IllegalArgumentException when any resulting component lies outside 0 to 255, and so
    * does save.
    */
   public Color getColor()
   {
		return
			new Color
	           (
			   	IntPanel.getInt(redField, 0),
				IntPanel.getInt(greenField, 0),
				IntPanel.getInt(blueField, 0)
		   );
   }
   
   public void save()
   {
        colorStore.setColor(key,getColor());   
   }

   

   
}
