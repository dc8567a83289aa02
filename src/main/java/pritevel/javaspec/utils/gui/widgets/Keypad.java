/*
 * Builds a panel with a "." and a "0" button on the east and a labelled display in the centre, and
 * uses one Keypad as the listener for both buttons and as the display's callback. Those events
 * show or hide the frame passed in: "." hides it, "0" shows it, and a display callback toggles it.
 * actionPerformed compares event sources against buttons stored by setInfo, so create stores them
 * before returning the keypad.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pritevel.javaspec.utils.gui.LabelledItem;
import pritevel.javaspec.utils.gui.WidgetFactory;

public class Keypad implements ActionListener, ComponentCallback, LabelledItem {

	protected Panel panel;

	protected Frame frame;

	protected Button decimalButton;

	protected Button zeroButton;

	protected LabelCanvas display;

	/**
	 * The frame must be non-null, because hide, reveal and performOn call it directly.
	 */
	public static Keypad create(WidgetFactory wf, Frame frame, String name) {
		Panel p = wf.panel(null, new BorderLayout(), null);

		Container p1 = wf.panel(null, new GridLayout(1, 2), null);
		Keypad keypad = new Keypad(p, frame);
		Button b1 = wf.createButton(null, ".", null, keypad);
		Button b0 = wf.createButton(null, "0", null, keypad);

		LabelCanvas display = new PreferredSizeLabel(name, name)

				.setCallback(keypad);
		// Without this call, actionPerformed matches no source and setLabel would hit a null
		// display.
		keypad.setInfo(b1, b0, display);

		p1.add(b1);
		p1.add(b0);

		p.add("East", p1);
		p.add("Center", display);
		return keypad;
	}

	public static Panel createPanel(WidgetFactory wf, Frame frame, String name) {
		return create(wf, frame, name).getPanel();
	}

	public Keypad(Panel panel, Frame frame) {
		this.frame = frame;
		this.panel = panel;
	}

	public Component getComponent() {
		return panel;
	}

	public Panel getPanel() {
		return panel;
	}

	public void hide() {
		frame.setVisible(false);
	}

	/**
	 * Does the same as reveal.
	 */
	public void showFrame() {
		frame.show();

	}

	public void reveal() {
		frame.show();
	}

	public void setInfo(Button decimalButton, Button zeroButton,
			LabelCanvas display) {
		this.decimalButton = decimalButton;
		this.zeroButton = zeroButton;
		this.display = display;
	}

	public void setLabel(String label) {
		display.setLabel(label);
	}

	/** Toggles the visibility of the frame. */
	public void performOn(LabelCanvas lc, Object newValue) {
		// Both arguments are ignored; only the frame's current showing state decides the toggle.
		if (frame.isShowing()) {
			this.hide();
		} else {
			reveal();
		}
	}

	/**
	 * Events from any other source are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == decimalButton) {
			hide();
		} else if (source == zeroButton) {
			reveal();
		}

	}
}
