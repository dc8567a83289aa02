/*
 * Translates AWT mouse enter and exit events into MouseHoverListener calls that carry the event's
 * component and coordinates. TooltipManager uses these calls to show or clear a status-bar tip.
 */
package pritevel.javaspec.utils.gui.event;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Simple adapter which associates <i>mouseEntered</i>/<i>mouseExited</i> with <i>MouseHoverListener.mouseEnter</i>/
 * <i>MouseHoverListener.mouseExit</i>
 */
public class TooltipMouseAdapter extends MouseAdapter
{
    /**
     * Primary constructor
     */
    public TooltipMouseAdapter(MouseHoverListener toolTipListener)
    {
        // May be null; both handlers then read the event and do nothing.
        listener = toolTipListener;
    }

    /**
     * @see java.awt.event.MouseAdapter.mouseEntered(MouseEvent)
     */
    public void mouseEntered(MouseEvent mouseEvent)
    {
        if (mouseEvent == null)
           return;

        // The coordinates are relative to the component that received the event; TooltipManager
        // ignores them.
        Component comp = mouseEvent.getComponent();
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();

        if (listener != null)
           listener.mouseEnter(comp, x, y);
    }

    /**
     * @see java.awt.event.MouseAdapter.mouseExited(MouseEvent)
     */
    public void mouseExited(MouseEvent mouseEvent)
    {
        if (mouseEvent == null)
           return;

        Component comp = mouseEvent.getComponent();
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();

        if (listener != null)
           listener.mouseExit(comp, x, y);
    }

    protected MouseHoverListener listener;
}
