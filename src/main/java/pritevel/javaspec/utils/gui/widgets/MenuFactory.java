/*
 * Builds AWT menus through a WidgetFactory: createMenu adds one item per string, and createMenuBar
 * pairs menuLabels[i] with menuItems[i], sharing one ActionListener across all items.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.ActionListener;

import pritevel.javaspec.utils.gui.WidgetFactory;

/**
 * <p>
 * Methods to quickly create Menu and MenuBar widgets.
 * 
 */
public class MenuFactory {

	public static Menu createMenu(WidgetFactory wf, String menuLabel, String[] items, ActionListener action)

	{
		Menu fileMenu = wf.menu(null, menuLabel, false);
		for (int i = 0; i < items.length; i++) {
			fileMenu.add(wf.createMenuItem(null, items[i], null, null, action));
		}
		return fileMenu;
	}

	public static MenuBar createMenuBar(WidgetFactory wf, String[] menuLabels, String[][] menuItems, ActionListener action, boolean helpAtEnd) {
		// For example, three labels with two item arrays throw here, before any widget is created.
		if (menuLabels.length != menuItems.length)
			throw new IllegalArgumentException();

		MenuBar mb = wf.menubar(null);
		// With helpAtEnd, only the last menu becomes the help menu.
		for (int i = 0; i < menuLabels.length; i++) {
			Menu nextMenu = createMenu(wf, menuLabels[i], menuItems[i], action);
			mb.add(nextMenu);
			// Assumes the last entry is the Help Menu
			if (helpAtEnd && (i == menuLabels.length - 1))
				mb.setHelpMenu(nextMenu);
		}
		return mb;
	}

}
