/*
 * Builds a ClosableFrame with a Done button fixed at the bottom and a content panel filling the
 * rest; after construction, setLayout and the add methods act on the content panel instead of the
 * frame. The delegating flag stays false until the constructor has placed the button and panel, so
 * those two adds reach the frame itself. setLayout never checks the flag, which is why the
 * constructor calls super.setLayout. remove and removeAll only touch the content panel, so the
 * Done button stays.
 */
package pritevel.javaspec.utils.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Panel;

public class ButtonPanel extends ClosableFrame {
	Button doneButton;
	Panel contentPanel = new Panel();
	boolean delegating = false;

	public ButtonPanel() {
		this(null);
	}
	public ButtonPanel(ManagedFrame parentFrame) {
		this(null, parentFrame);
	}
	public ButtonPanel(WidgetFactory factory, ManagedFrame parentFrame) {
		super(parentFrame);
		super.setLayout(new BorderLayout());
		DisposeActionListener actionListener = new DisposeActionListener(this);
		if (factory == null) {
			doneButton = new ThemedButton("Done");
			doneButton.addActionListener(actionListener);
		} else {
			doneButton = factory.createButton(null, "Done", null, actionListener);
		}
		super.add("South", doneButton);
		super.add("Center", contentPanel);
		delegating = true;
	}
	public void setLayout(LayoutManager l) {
		// contentPanel is still null if this runs from a superclass constructor, because field
		// initializers run only after super() returns.
		if (contentPanel == null) return;
		contentPanel.setLayout(l);
	}
	public Component add(Component comp) {
		if (!delegating) {
			return super.add(comp);
		}
		return contentPanel.add(comp);
	}
	public synchronized Component add(Component comp, int pos) {
		if (!delegating) {
			return super.add(comp, pos);
		}
		return contentPanel.add(comp, pos);
	}
	public synchronized Component add(String name, Component comp) {
		if (!delegating) {
			return super.add(name, comp);
		}
		return contentPanel.add(name, comp);
	}
	public synchronized void remove(Component comp) {
		contentPanel.remove(comp);
	}

	public synchronized void removeAll() {
		contentPanel.removeAll();
	}

	/**
	 * Disposes the frames and dialogs opened from the old content, for windows that rebuild
	 * their content after removeAll.
	 */
	public void clearPanel() {
		disposePopups();
		disposeDialogs();
	}
}
