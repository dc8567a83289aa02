package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Label;
import java.awt.Panel;
import java.io.IOException;

import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.runtime.ResultSource;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

/**
  * A CheckItemPanel is a selectable line for one method of a
  * project. It builds the TestSpec for that method; if that
  * fails, the line is marked with "***" and has no checkbox.
  * @see TestSpec
  */
public class CheckItemPanel
  extends Panel
  implements NamedSelectable
  {
    TestSpec item;
    Checkbox checkbox;
    MethodDescriptor method;
    String label;
    String displayName;

    public CheckItemPanel(MethodDescriptor method, String methodname) {
      this.method = method;
      label = methodname;
      displayName = new StringBuffer()
        .append(this.method.getDeclaration())
        .append(" - ")
        .append(label)
        .toString();

      // "   *** " marks a method whose TestSpec could not be built. init() tests for this exact
      // string, so both must stay identical.
      String add = "";
      try {
        // On IOException item stays null. value() then returns null and the line gets no checkbox.
        item = new TestSpec(this.method,label, new ClassPath(""));
      } catch (IOException e) {
	add = "   *** ";
      }

      init(add);
    }

    private void init(String add) {
      setLayout(new BorderLayout());
      if (!add.equals("   *** ")) {
	// The checkbox is enabled, and can start checked, only when item.hasData() returns true.
	boolean notEmpty = item.hasData();
	checkbox = new Checkbox("",item.isSelected() && notEmpty);
	checkbox.setEnabled(notEmpty);
      
	Container panel = GuiDefaults.dialogs.panel(1,2);
	panel.add(new Label(" "));
	panel.add(checkbox);
	add("West",panel);
      }

      add("Center",new Label(new StringBuffer()
	.append(add)
	.append(label)
	.toString()));
    }
	
    public TestSpec value() {
      return item;
    }

    /**
     * Lines without a checkbox ignore select() and always report unselected.
     */
    public void select(boolean b) {
      if (checkbox != null)
        checkbox.setState(b);
    }

    public boolean isSelected() {
      if (checkbox == null)
	return false;
      return checkbox.getState();
    }

    public String name() {
      return displayName;
    }

    /**
     * Always throws; this panel has no runtime form.
     */
    public ResultSource resultSource() {
      throw new Error("This method should not be called.");
    }

}
