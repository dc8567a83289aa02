/*
 * Sets a wait cursor across every window GuiDefaults reports, saving each window's cursors in a
 * tree kept per window. clear puts those cursors back and forgets them.
 */
package pritevel.javaspec.gui;

import java.awt.Cursor;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;

import pritevel.javaspec.utils.gui.tree.ComponentCursorTree;

/**
*  A set of methods for putting wait cursors on windows.
*/

public class WaitCursor 
{
    
    /**
     * A second call before clear does nothing, so calls don't nest and one clear restores
     * everything; null windows are skipped.
     */
    public static synchronized void setWaitCursors()
    {  
        if (cursorByWindow != null) return;
        Window[] array = GuiDefaults.getWindows();
        cursorByWindow = new Hashtable();
        for (int i = 0; i < array.length; ++i)
        {
            Window w = array[i];
            if (w != null)
            {
                ComponentCursorTree tree = new ComponentCursorTree(w);
                cursorByWindow.put(w, tree);
                tree.setCursor(Cursor.WAIT_CURSOR);
            }
        }  
    }
    
    
    /**
     * Restores each saved tree, then drops the map so setWaitCursors can run again.
     */
    public static synchronized void clear()
    {
        if (cursorByWindow == null) return;
        Enumeration e = cursorByWindow.elements();
        while (e.hasMoreElements())
        {
            ComponentCursorTree tree = (ComponentCursorTree)e.nextElement();
            tree.restoreCursors();
        }
        cursorByWindow = null;
    }
    
    /**
     * Null while no wait cursors are set.
     */
    private static Hashtable cursorByWindow = null;

}
