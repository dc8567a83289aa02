package pritevel.javaspec.utils.gui.event;

import java.awt.Component;

/**
 * Public interface to handle mouse hover events
 */
public interface MouseHoverListener
{
    /**
     * x and y are the pointer position relative to the component.
     */
    public void mouseEnter(Component component, int x, int y);
    public void mouseExit(Component component, int x, int y);
}
