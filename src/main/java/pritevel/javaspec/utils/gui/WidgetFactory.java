/*
 * Contract for building named AWT widgets with their listeners attached in one call;
 * DefaultWidgetFactory implements it. Every method takes a name first, and in that implementation
 * a null name or listener simply skips that step. Methods return the concrete AWT type, so callers
 * can configure the widget further before adding it to a container.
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

public interface WidgetFactory {	
	
	public abstract Button createButton(String name, String label, String actionCommand,

			ActionListener listener);

	public abstract Checkbox createCheckbox(String name, String label, CheckboxGroup group,

			boolean state, ItemListener listener);

	public abstract CheckboxMenuItem createCheckboxMenuItem(String name, String label, boolean state,

			ItemListener listener);

	public abstract Choice createChoice(String name, ItemListener listener);

	/**
	 * Frame is the dialog's owner; modal decides whether showing it blocks input to other windows.
	 */
	public abstract Dialog createDialog(String name, Frame frame, String label, boolean modal,

			WindowListener listener);

	/**
	 * Type is the FileDialog mode, FileDialog.LOAD or FileDialog.SAVE.
	 */
	public abstract FileDialog createFileDialog(String name, Frame frame, String label, int type,

			WindowListener listener);

	public abstract Frame frame(String name, String title, WindowListener wlist);
	
	public abstract Label label(String name, String text, int alignment);

	public abstract List list(String name, int lines, boolean multiSelect,

			ActionListener actionListener, ItemListener itemListener);

	public abstract MenuBar menubar(String name);
	
	public abstract Menu menu(String name, String text, boolean tearOff);

	public abstract MenuItem createMenuItem(String name, String label, MenuShortcut menuShortcut,

			String actionCommand, ActionListener listener);

	public abstract Panel panel(String name, LayoutManager layout, MouseListener mouse);

	public abstract PopupMenu createPopupMenu(String name, String label);

	/**
	 * Arguments follow AWT's Scrollbar constructor order: orientation, value, visible amount,
	 * minimum, maximum.
	 */
	public abstract Scrollbar scrollbar(String name, int orientation, int value, int visible,

			int min, int max, AdjustmentListener listener);

	public abstract ScrollPane createScrollPane(String name, int policy);

	/**
	 * Options selects the scrollbar display, as one of the TextArea SCROLLBARS_ constants.
	 */
	public abstract TextArea textarea(String name, String text, int lines, int cols, int options);

	public abstract TextField createTextField(String name, String text, int columns,

			ActionListener listener);
}
