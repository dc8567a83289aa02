/*
 * Holds the shared fonts, colors and integer style ids for the GUI, plus a registry that maps
 * components to those styles. The static initializer calls init(), which loads the theme through
 * OptionsStore and then stores one attribute set per style id in resetRegistry. Components are
 * tied to a style through registerComponent. reset() rebuilds the styles and reapplies the
 * registry to every window recorded with add(). handler() caches one TooltipManager per
 * StatusListener.
 */
package pritevel.javaspec.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Vector;

import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.gui.event.DefaultComponentFactory;
import pritevel.javaspec.utils.gui.event.TooltipManager;
import pritevel.javaspec.utils.gui.reset.ComponentResetRegistry;
import pritevel.javaspec.utils.gui.reset.ComponentTreeResetter;

// Description:
// Define the default style for the GUI.

/**
 * Provide a repository of GUI standards used by all current applied ui style.
 * These values are an internal storage point for the base values and
 * constants used by this application.
 */
public class GuiDefaults {

    public static DefaultComponentFactory dialogs = new DefaultComponentFactory(new RegisteringComponentFactory());
    public static ComponentResetRegistry resetRegistry = new ComponentResetRegistry();
    /**
     * Another name for the same registry object, so entries put through either field are shared.
     */
    public static ComponentResetRegistry styles = resetRegistry;
    public static final int PLAIN = 0;
    public static final int BOLD = 1;
    public static final int LABEL = 2;
    public static final int BUTTON = 3;
    public static final int TITLE = 4;
    public static final int HEADER = 5;
    public static final int SUBHEADER = 6;
    public static final int HIGHLIGHT = 7;
    /**
     * Set the default style for the different widget types.
     */
    public static void init() {
        OptionsStore.loadDefaultTheme();

        // Style ids not passed to putStyles here have no entry. HEADER and SUBHEADER get the same
        // colors and differ only in font size, 24 against 16.
        resetRegistry.putStyles(PLAIN, foregroundColor, panelColor, plainFont, null, null, null);
        resetRegistry.putStyles(LABEL, foregroundColor, panelColor, boldFont, null, null, null);
        resetRegistry.putStyles(BUTTON, null, null, boldFont, yellowColor, grayColor, null);
        resetRegistry.putStyles(HIGHLIGHT, null, null, boldFont, lightColor, panelColor, null);
        resetRegistry.putStyles(BOLD, lightColor, accentColor, boldFont, null, null, null);
        resetRegistry.putStyles(TITLE, null, null, null, lightColor, accentColor, null);
        resetRegistry.putStyles(HEADER, null, null, null, lightColor, accentColor, new Font("Dialog", Font.BOLD, 24));
        resetRegistry.putStyles(SUBHEADER, null, null, null, lightColor, accentColor, new Font("Dialog", Font.BOLD, 16));
    }

    /**
     * Reset the registered components for a given container.
     */
    public static void reset(Component component) {
        // Only the tree rooted at the given component is restyled; the styles themselves are not
        // rebuilt here.
        ComponentTreeResetter.reset(resetRegistry, component);
    }

    /**
     * Reset all registered components.
     */
    public static void reset() {
        // init() runs first so the reapplied styles hold the theme values just loaded; otherwise
        // the windows would be restyled with the old entries.
        init();
        // Also reset all the existing windows.
        ComponentTreeResetter.reset(resetRegistry, getWindows());
    }

    /**
     * Add components to the reset registry using predefined styles
     */
    public static void registerComponent(Component comp, int style) {
        // Children are walked before the parent is registered, so the isRegistered check in
        // registerChildren sees the parent's earlier state.
        registerChildren(comp, style);
        resetRegistry.register(comp, style);
    }

    /**
     * Recurses through every nested Container, but re-registers a component only if it is already
     * in the registry. For a panel holding one registered button and one unregistered button, only
     * the first button gets the new style.
     */
    static void registerChildren(Component parent, int style) {
        if (parent == null) return;
        if (resetRegistry.isRegistered(parent))
            resetRegistry.register(parent, style);

        if (parent instanceof Container) {
            Component[] children = ((Container) parent).getComponents();
            if (children != null) {
                for (int i = 0; i < children.length; i++)
                    registerChildren(children[i], style);
            }
        }
    }
    /**
     * TooltipManager and listener are relative 1:1
     */
    public static TooltipManager handler(StatusListener ls) {
        if (ls == null) return null;
        // Lookup goes through the Hashtable's equals and hashCode, so a second call with the same
        // listener returns the cached manager.
        Object obj = handlers.get(ls);
        if (obj != null)
            return (TooltipManager) obj;

        TooltipManager tt = new TooltipManager(ls);
        handlers.put(ls, tt);
        return tt;
    }

    /**
     * Add a window to the list of windows to update when the UI defaults change.
     */
    public static void add(Window win) {
        // Duplicates are not checked, so a window added twice is listed twice by getWindows().
        if (win != null) windows.addElement(win);
    }

    public static Window[] getWindows() {
        // Returns a new array, so callers can loop over it while windows are still being added.
        Window[] wins = new Window[windows.size()];
        windows.copyInto(wins);
        return wins;
    }

    private static Vector windows = new Vector();
    private static Hashtable handlers = new Hashtable();
    public static Font plainFont = new Font("Dialog", Font.PLAIN, 12);
    public static Font boldFont = new Font("Dialog", Font.BOLD, 12);
    public static Color panelColor = Color.lightGray;
    public static Color foregroundColor = Color.black;
    public static Color accentColor = Color.blue;
    public static Color lightColor = Color.white;
    public static Color grayColor = Color.gray;
    public static Color yellowColor = Color.yellow;
    /* Color definitions */
    public static Color primaryColor = accentColor;
    public static Color secondaryColor = grayColor;
    public static Color highlightColor = yellowColor;
    public static Color warningColor = yellowColor;
    public static Color backgroundColor = panelColor;
    public static Color noteColor = yellowColor;
    public static Color linkColor = accentColor;
    public static Color contrastColor = lightColor;
    public static Color disabledColor = Color.lightGray;
    public static Color errorColor = Color.red.darker();
    static {
        // Placed after all field initializers so the colors and fonts are set before init() reads
        // them; run any earlier, they would still be null.
        init();
    }
}
