/*
 * Builds each AWT widget by passing the constructor arguments straight through, then applies the
 * optional extras. A name is set only when non-null, so a null name leaves the widget's default
 * AWT name in place, and each listener is registered only when non-null. Nothing here adds a
 * widget to a container or shows it; callers place and display what they get back. Text areas are
 * built as CleanTextArea, so every caller of textarea gets that subclass.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;

import pritevel.javaspec.utils.gui.widgets.CleanTextArea;

public class DefaultWidgetFactory implements WidgetFactory {

	public DefaultWidgetFactory() {
		super();
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#createButton(java.lang.String, java.lang.String, java.lang.String, java.awt.event.ActionListener)
	 */
	public Button createButton(String name, String label, String actionCommand,
			ActionListener listener) {
		// The label becomes the button text; with a null actionCommand, AWT uses the label as the
		// ActionEvent command.
		Button button = new Button(label);

		if (name != null)
			button.setName(name);

		if (actionCommand != null)
			button.setActionCommand(actionCommand);

		if (listener != null)
			button.addActionListener(listener);

		return button;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#createCheckbox(java.lang.String, java.lang.String, java.awt.CheckboxGroup, boolean, java.awt.event.ItemListener)
	 */
	public Checkbox createCheckbox(String name, String label, CheckboxGroup group,
			boolean checked, ItemListener listener) {
		// A non-null group makes the checkbox one of a radio set, where checked true makes it the
		// group's selected member; a null group gives an independent checkbox.
		Checkbox checkbox = new Checkbox(label, group, checked);

		if (name != null)
			checkbox.setName(name);

		if (listener != null)
			checkbox.addItemListener(listener);

		return checkbox;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#createCheckboxMenuItem(java.lang.String, java.lang.String, boolean, java.awt.event.ItemListener)
	 */
	public CheckboxMenuItem createCheckboxMenuItem(String name, String label, boolean checked,
			ItemListener listener) {
		// The item starts in the given checked state and, having no group, toggles on its own.
		CheckboxMenuItem item = new CheckboxMenuItem(label, checked);

		if (name != null)
			item.setName(name);

		if (listener != null)
			item.addItemListener(listener);

		return item;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#createChoice(java.lang.String, java.awt.event.ItemListener)
	 */
	public Choice createChoice(String name, ItemListener listener) {
		// The choice starts empty; the caller adds its entries, and the listener then hears each
		// selection change.
		Choice choice = new Choice();

		if (name != null)
			choice.setName(name);

		if (listener != null)
			choice.addItemListener(listener);

		return choice;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#createDialog(java.lang.String, java.awt.Frame, java.lang.String, boolean, java.awt.event.WindowListener)
	 */
	public Dialog createDialog(String name, Frame parent, String title, boolean modal,
			WindowListener windowListener) {
		// The dialog is owned by parent; when modal is true, showing it blocks input to other
		// windows until it closes.
		Dialog dialog = new Dialog(parent, title, modal);

		if (name != null)
			dialog.setName(name);

		if (windowListener != null)
			dialog.addWindowListener(windowListener);

		return dialog;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#createFileDialog(java.lang.String, java.awt.Frame, java.lang.String, int, java.awt.event.WindowListener)
	 */
	public FileDialog createFileDialog(String name, Frame parent, String title, int mode,
			WindowListener windowListener) {
		// Mode goes to FileDialog unchanged, so it must be FileDialog.LOAD or FileDialog.SAVE,
		// which AWT checks.
		FileDialog dialog = new FileDialog(parent, title, mode);

		if (name != null)
			dialog.setName(name);

		if (windowListener != null)
			dialog.addWindowListener(windowListener);

		return dialog;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#frame(java.lang.String, java.lang.String, java.awt.event.WindowListener)
	 */
	public Frame frame(String name, String title, WindowListener listener) {
		// A plain AWT Frame does nothing when the user closes it, so the window listener is how
		// callers react to close requests.
		Frame frame = new Frame(title);

		if (name != null)
			frame.setName(name);

		if (listener != null)
			frame.addWindowListener(listener);
		
		return frame;
	}
	
	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#label(java.lang.String, java.lang.String, int)
	 */
	public Label label(String name, String title, int alignment) {
		// Alignment must be Label.LEFT, CENTER or RIGHT; AWT rejects other values with an
		// IllegalArgumentException.
		Label label = new Label(title, alignment);

		if (name != null)
			label.setName(name);
		
		return label;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#list(java.lang.String, int, boolean, java.awt.event.ActionListener, java.awt.event.ItemListener)
	 */
	public List list(String name, int rows, boolean multipleSelection,
			ActionListener actionListener, ItemListener itemListener) {
		// Rows sets how many entries are visible at once; actionListener fires on double-click,
		// itemListener on each selection change.
		List list = new List(rows, multipleSelection);

		if (name != null)
			list.setName(name);

		if (actionListener != null)
			list.addActionListener(actionListener);

		if (itemListener != null)
			list.addItemListener(itemListener);

		return list;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#menubar(java.lang.String)
	 */
	public MenuBar menubar(String name) {
		MenuBar menuBar = new MenuBar();

		if (name != null)
			menuBar.setName(name);

		return menuBar;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#menu(java.lang.String, java.lang.String, boolean)
	 */
	public Menu menu(String name, String label, boolean tearOff) {
		Menu menu = new Menu(label, tearOff);

		if (name != null)
			menu.setName(name);

		return menu;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#createMenuItem(java.lang.String, java.lang.String, java.awt.MenuShortcut, java.lang.String, java.awt.event.ActionListener)
	 */
	public MenuItem createMenuItem(String name, String label, MenuShortcut shortcut,
			String actionCommand, ActionListener listener) {
		// Shortcut may be null for an item without an accelerator; a null actionCommand leaves the
		// label as the event command.
		MenuItem item = new MenuItem(label, shortcut);

		if (name != null)
			item.setName(name);
		
		if (actionCommand != null)
			item.setActionCommand(actionCommand);

		if (listener != null)
			item.addActionListener(listener);

		return item;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#panel(java.lang.String, java.awt.LayoutManager, java.awt.event.MouseListener)
	 */
	public Panel panel(String name, LayoutManager layout, MouseListener listener) {
		// The layout is set through the constructor, so it is in place before any child is added.
		Panel panel = new Panel(layout);

		if (name != null)
			panel.setName(name);
		
		if (listener != null)
			panel.addMouseListener(listener);

		return panel;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#createPopupMenu(java.lang.String, java.lang.String)
	 */
	public PopupMenu createPopupMenu(String name, String label) {
		// A popup menu must be added to a component before show can display it.
		PopupMenu menu = new PopupMenu(label);

		if (name != null)
			menu.setName(name);

		return menu;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#scrollbar(java.lang.String, int, int, int, int, int, java.awt.event.AdjustmentListener)
	 */
	public Scrollbar scrollbar(String name, int orientation, int value, int visible,
			int minimum, int maximum, AdjustmentListener listener) {
		// All five numbers go to AWT's Scrollbar unchanged, and it brings them into a consistent
		// range itself.
		Scrollbar scrollbar = new Scrollbar(orientation, value, visible, minimum, maximum);

		if (name != null)
			scrollbar.setName(name);
		
		if (listener != null)
			scrollbar.addAdjustmentListener(listener);

		return scrollbar;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#createScrollPane(java.lang.String, int)
	 */
	public ScrollPane createScrollPane(String name, int policy) {
		// Policy is one of the ScrollPane SCROLLBARS_ constants; a scroll pane holds a single
		// child, added by the caller.
		ScrollPane scrollPane = new ScrollPane(policy);

		if (name != null)
			scrollPane.setName(name);
		
		return scrollPane;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#textarea(java.lang.String, java.lang.String, int, int, int)
	 */
	public TextArea textarea(String name, String text, int rows, int columns, int scrollbars) {
		// The scrollbars choice is one of the TextArea SCROLLBARS_ constants and is fixed at
		// construction.
		TextArea textarea = new CleanTextArea(text, rows, columns, scrollbars);

		if (name != null)
			textarea.setName(name);

		return textarea;
	}

	/* (non-Javadoc)
	 * @see pritevel.javaspec.utils.gui.WidgetFactory#createTextField(java.lang.String, java.lang.String, int, java.awt.event.ActionListener)
	 */
	public TextField createTextField(String name, String text, int columns, ActionListener listener) {
		// Columns is the preferred width in characters; the listener fires when the user presses
		// Enter in the field.
		TextField field = new TextField(text, columns);

		if (name != null)
			field.setName(name);

		if (listener != null)
			field.addActionListener(listener);
		
		return field;
	}

}
