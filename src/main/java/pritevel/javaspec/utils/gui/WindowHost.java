package pritevel.javaspec.utils.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Window operations of a frame that keeps track of its parent frames and dialogs.
 */
public interface WindowHost
{
    public void addFrame(Frame f);
    public void addDialog(java.awt.Dialog f);
    public void remove(Window w);
    public void closePopups();
    public void disposePopups();
    /**
     * hide, show and dispose match java.awt.Window's methods, so a Window subclass already has
     * them.
     */
    public void hide();
    public void dispose();
    public void disposeFrameOnly();
    public void hideFrameOnly();
    public void show();
    public void showFrameOnly();
    public Frame getHostFrame();
}
