/*
 * Drives the dialogs of ConfirmDialogs, MessageDialogs and TextInputDialog by dispatching button
 * and window events directly, then checks which callbacks ran and whether each dialog was
 * disposed. The fields belong to each test instance: calls counts NoArgAction runs and accepted
 * records the StringAction's input. After each test every window is disposed, so none carries into
 * the next test. A refused input opens a modal error box, so refusedWith presses Done on a second
 * thread and closes the box from the test thread.
 */
package pritevel.javaspec.utils.gui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import org.junit.After;
import org.junit.Test;

import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.callbacks.StringAction;
import pritevel.javaspec.utils.callbacks.StringMapper;
import pritevel.javaspec.utils.gui.DefaultWidgetFactory;

/** Window test: run under xvfb-run. */
public class DialogsTest {
	DefaultWidgetFactory wf = new DefaultWidgetFactory();
	Frame owner = new Frame();
	int calls;
	String accepted;
	NoArgAction count = new NoArgAction() { public void action() { calls++; } };

	@After
	public void disposeAll() {
		// Window.getWindows lists every window the application created, shown or not, so this also
		// disposes owner and any error box.
		Window[] all = Window.getWindows();
		for (int i = 0; i < all.length; i++) all[i].dispose();
	}

	/**
	 * Depth-first search for the first component of the given type; label may only be given with
	 * type Button, because a labelled match is cast to Button.
	 */
	static Component find(Container c, Class type, String label) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (type.isInstance(cs[i]) && (label == null || label.equals(((Button) cs[i]).getLabel()))) return cs[i];
			if (cs[i] instanceof Container) {
				Component r = find((Container) cs[i], type, label);
				if (r != null) return r;
			}
		}
		return null;
	}

	/**
	 * Sends ACTION_PERFORMED straight to the button, as a click would.
	 */
	static void press(Container dialog, String label) {
		Button b = (Button) find(dialog, Button.class, label);
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
	}

	@Test
	public void confirmRunsCallbackOnlyForConfirmAndMessageForOkOrClose() {
		Dialog cancelled = ConfirmDialogs.showConfirm(wf, owner, count, "Delete", "Delete it?");
		// Cancel closes the dialog without running the callback; isDisplayable turns false once
		// the dialog is disposed.
		press(cancelled, "Cancel");
		assertEquals(0, calls);
		assertFalse(cancelled.isDisplayable());

		Dialog closed = ConfirmDialogs.showConfirm(wf, owner, count, "Delete", "Delete it?");
		// Closing the window acts like Cancel for a confirm dialog.
		closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
		assertEquals(0, calls);
		assertFalse(closed.isDisplayable());

		Dialog confirmed = ConfirmDialogs.showConfirm(wf, owner, count, "Delete", "Delete it?");
		press(confirmed, "Confirm");
		assertEquals(1, calls);
		assertFalse(confirmed.isDisplayable());

		// A message dialog runs its callback both on its button and on a window close, so calls
		// goes from 1 to 2 and then to 3.
		Dialog msg = MessageDialogs.createDialog(wf, owner, "Note", "line one\nline two", "Fine", count, false);
		press(msg, "Fine");
		assertEquals(2, calls);
		msg = MessageDialogs.createDialog(wf, owner, "Note", "text", "Fine", count, false);
		msg.dispatchEvent(new WindowEvent(msg, WindowEvent.WINDOW_CLOSING));
		assertEquals(3, calls);
	}

	@Test
	public void textInputRefusesBadInputWithAnErrorAndKeepsTheDialog() throws Exception {
		StringMapper digitsOnly = new StringMapper() {
			// A null result means the text is accepted; any other result is the error text to
			// show.
			public String map(String s) { return s.matches("[0-9]*") ? null : "Digits only."; }
		};
		StringAction keep = new StringAction() { public void action(String s) { accepted = s; } };
		// The initial text 12x fails digitsOnly, so the first Done is refused.
		final Dialog input = TextInputDialog.createDialog(wf, owner, keep, "Count", "How many?", "12x", false, digitsOnly);
		TextField field = (TextField) find(input, TextField.class, null);

		assertEquals("Digits only.", refusedWith(input));
		// The empty string passes [0-9]* but is refused by the dialog itself with its own message.
		field.setText("");
		assertEquals("Value may not be empty string.", refusedWith(input));
		// Neither refusal reached the StringAction, and the dialog is still open.
		assertNull(accepted);
		assertTrue(input.isDisplayable());

		field.setText("42");
		// Accepted input runs the action with the field's text and disposes the dialog.
		press(input, "Done");
		assertEquals("42", accepted);
		assertFalse(input.isDisplayable());
	}

	/** Presses Done on another thread, since the error box it opens is modal; returns its text. */
	static String refusedWith(final Dialog input) throws Exception {
		// press waits while the modal error box is open, so it runs off the test thread.
		Thread t = new Thread() { public void run() { press(input, "Done"); } };
		t.start();
		Dialog error = null;
		// Polls up to 200 times at 50 ms, about 10 seconds, for a showing dialog titled Error.
		for (int i = 0; i < 200 && error == null; i++) {
			Window[] all = Window.getWindows();
			for (int j = 0; j < all.length; j++)
				if (all[j] instanceof Dialog && "Error".equals(((Dialog) all[j]).getTitle()) && all[j].isShowing())
					error = (Dialog) all[j];
			Thread.sleep(50);
		}
		// The message is read from the box's first Label before the box is closed.
		String text = ((java.awt.Label) find(error, java.awt.Label.class, null)).getText();
		// Pressing OK ends the modal wait, so the Done press on the helper thread can return.
		press(error, "OK");
		t.join(5000);
		// The helper must end within 5 seconds, showing that closing the box released it.
		assertFalse(t.isAlive());
		return text;
	}
}
