/*
 * Builds one editable key/value row for a PropertiesEditor. The row has a Delete button on the
 * left, then a key field and a value field. The fields sit side by side with a " = " label after
 * the key, or stacked in two rows. The owner reads the row back through putInto, and the row asks
 * the owner to remove it when Delete is pressed.
 */
package pritevel.javaspec.utils.propedit;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import pritevel.javaspec.utils.gui.WidgetFactory;

class EntryRow implements ActionListener {
  protected Panel Main;
  protected TextField keyField;
  protected TextField valueField;
  protected Button deleteButton;
  protected PropertiesEditor owner;
  
  public EntryRow(PropertiesEditor owner, WidgetFactory f, String key, String value, boolean stacked) {
    this.owner = owner;
    create(f, key, value, stacked);
  }

  public Panel getPanel() {
    return Main;
  }
  public void putInto(Properties p) {
    String key = keyField.getText();
    String value = valueField.getText();
    // Rows with an empty key are skipped; a key already in p has its value overwritten by this
    // row.
    if(!key.equals("")) p.put(key, value);
  }

  
  protected void create(WidgetFactory factory, String key, String value, boolean stacked) {
    Main = factory.panel(null, new BorderLayout(), null);   

    Container C;
    // Stacked puts the key above the value in two grid rows; otherwise they share one row in two
    // columns.
    if(stacked) C = factory.panel(null, new GridLayout(2,1), null);
    else C = factory.panel(null, new GridLayout(1,2), null);

    deleteButton = factory.createButton(null, "Delete", null, this);
    Main.add("West", deleteButton);
    // The key field asks for 40 columns only when side by side; stacked, it gets 0 and takes its
    // width from the grid.
    keyField = factory.createTextField(null, key, stacked ? 0 : 40, null);

    if(stacked) {
      C.add(keyField);
    }
    else {
      Container C2 = factory.panel(null, new BorderLayout(), null);
      C2.add("East", factory.label(null, " = ", Label.CENTER));
      C2.add("Center", keyField);
      C.add(C2);
    }
    valueField = factory.createTextField(null, value, 40, null);
    C.add(valueField);
    Main.add("Center", C);
    
  }
  
  // The ActionListener
  public void actionPerformed(ActionEvent e) {
    if(e.getSource() == deleteButton) {
      // The owner takes this row's panel out of the layout and this row out of its entry list.
      owner.remove(this);
    }
  }
}
