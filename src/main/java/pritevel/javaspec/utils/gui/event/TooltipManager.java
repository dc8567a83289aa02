package pritevel.javaspec.utils.gui.event;

import java.awt.Component;
import java.util.Hashtable;

import pritevel.javaspec.utils.gui.StatusListener;

/**
 * Default implementation for displaying tooltips within a status-bar
 */
public class TooltipManager implements MouseHoverListener
{
    /**
     * Primary constructor
     */
    public TooltipManager(StatusListener status)
    {
        // A null status listener turns hover handling into a no-op.
        statusBar = status;
    }

    /**
     * Mouse adapter which can be used (registered with a component)
     */
    public TooltipMouseAdapter mouseAdapter = new TooltipMouseAdapter(this);

    /**
     * "Register" (i.e. associate) <i>component</i> with <i>toolTip</i>
     */
    public void register(Component component, String toolTip)
    {
        // Null components or tips are ignored; registering a component again replaces its tip.
        if (component != null && toolTip != null)
           componentTips.put(component, toolTip);
    }

    /**
     * @see pritevel.javaspec.utils.gui.event.MouseHoverListener.mouseEnter(Component,int,int)
     */
    public void mouseEnter(Component component, int x, int y)
    {
        if (component == null)
           return;

        this.handle(component, true);
    }

    /**
     * @see pritevel.javaspec.utils.gui.event.MouseHoverListener.mouseExit(Component,int,int)
     */
    public void mouseExit(Component component, int x, int y)
    {
        if (component == null)
           return;

        this.handle(component, false);
    }

    /** Helper method to actually handle the mouse hover **/
    protected void handle(Component component, boolean showToolTip)
    {
        if (statusBar == null)
           return;

        // Only registered components touch the status bar. Exit clears it with an empty string.
        Object value = componentTips.get(component);
        if (value != null)
        {
           if (showToolTip)
              statusBar.showStatus((String)value);
           else
              statusBar.showStatus("");
        }
    }

    /**
     * Holds strong references, so registered components stay reachable as long as this manager
     * does.
     */
    protected Hashtable componentTips = new Hashtable();
    protected StatusListener statusBar;
}
