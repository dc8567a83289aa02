/*
 * Keeps two lists of child windows: frames, registered by ManagedFrame children through the parent
 * constructor, and dialogs, added through addDialog. A parent takes them down with it: hide
 * disposes the dialogs and hides the child frames before hiding itself, while dispose disposes
 * both, then itself, then unregisters from its own parent. The FrameOnly methods skip this
 * bookkeeping. The first show centers the frame, and the preferred size is capped at the screen
 * size.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Vector;

public class ManagedFrame extends Frame implements WindowHost {

	Vector frames = new Vector();

	Vector dialogs = new Vector();

	ManagedFrame parent;

	public Frame getHostFrame() {
		return this;
	}

	public ManagedFrame() {

		setBackground(Theme.lightGrayBackground);

		setForeground(Theme.black);
	}

	public ManagedFrame(Frame parent) {

		this();

		if (parent instanceof ManagedFrame) {

			this.parent = (ManagedFrame) parent;

			this.parent.addFrame(this);
		}
	}

	public void addFrame(Frame f) {

		if (!frames.contains(f))

			frames.addElement(f);
	}

	public void addDialog(Dialog f) {

		if (!dialogs.contains(f))

			dialogs.addElement(f);
	}

	public void remove(Window f) {

		if (!frames.removeElement(f))

			dialogs.removeElement(f);
	}

	public void closePopups() {

		for (int i = frames.size() - 1; i >= 0; i--)

			((Window) frames.elementAt(i)).setVisible(false);
	}

	public void disposePopups() {

		// Runs from the end because each child ManagedFrame's dispose calls remove on this parent,
		// dropping itself from frames while the loop is still going.
		for (int i = frames.size() - 1; i >= 0; i--)

			((Window) frames.elementAt(i)).dispose();

		frames = new Vector();
	}

	public void disposeDialogs() {

		for (int i = dialogs.size() - 1; i >= 0; i--)

			((Window) dialogs.elementAt(i)).dispose();

		dialogs = new Vector();
	}

	public void hide() {

		disposeDialogs();

		closePopups();

		super.hide();
	}

	/**
	 * Dispose this window. Dispose all owned frames and dialogs first, remove this from parent
	 * 
	 */
	public void dispose() {

		disposePopups();

		disposeDialogs();

		super.dispose();

		if (parent != null)

			parent.remove(this);
	}

	public void disposeFrameOnly() {

		super.dispose();
	}

	public void hideFrameOnly() {

		super.hide();
	}

	public void show() {

		// Centering runs only on the first show.
		if (showPending) {

			showPending = false;

			FrameFinder.center(this);
		}

		super.show();
	}

	public void showFrameOnly() {

		super.show();
	}

	public Dimension getPreferredSize() {

		Dimension d = super.getPreferredSize();

		// For example, a preferred size of 2000x900 on a 1920x1080 screen gives 1920x900.
		return new Dimension(Math.min(d.width, screenSize.width), Math.min(d.height,
				screenSize.height));
	}

	static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	private boolean showPending = true;
}
