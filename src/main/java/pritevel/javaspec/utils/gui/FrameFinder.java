/*
 * Static helpers for AWT windows: finding the Frame or ManagedFrame around a component,
 * registering windows with a managed frame, blocking until a window is hidden, selecting a line in
 * a TextArea, and placing windows on a parent or the screen. The screen size is read from the
 * default Toolkit once and cached in a static field that center and getScreenSize share.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.IllegalComponentStateException;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;

public class FrameFinder
{
    /** Shows the window and blocks until it is hidden again */
    public static void showAndWait(Window w) {
        w.show();
        waitForHide(w);
    }
    
    public static void waitForHide(Window w) {
        waitForHide(w, 50 /* milli */);
    }
    
    /** 
     * Polls every msDelay milliseconds until the window is no longer visible.
     */
    public static void waitForHide(Window w, int msDelay) {
        // Interruptions of the sleep are swallowed and polling goes on, so this returns only once
        // isVisible reports false.
        while (w.isVisible()) {
            try { Thread.sleep(msDelay); } catch (Exception e) {}
        }
    }  

    /** Returns c itself if it is a frame, else the nearest frame among its parents, or null */
    public static Frame frame(Component c) {
        if (c == null) {
            return null;
        }
        if (c instanceof Frame) {
            return (Frame) c;
        }
        for (Component comp = c.getParent(); comp != null; comp = comp.getParent()) {
            if (comp instanceof Frame) {
                return (Frame)comp;
            }
        }
        return null;
    }
    
    /**
     * The single-column grid panel is returned only when maxRowsPerCol does not exceed columns.
     * Otherwise it is dropped in favour of a PagedPanel built from both numbers.
     */
    public static Panel createPanel(int maxRowsPerCol, int columns) {
        Panel p = new Panel();
        p.setLayout(new GridLayout(maxRowsPerCol, 1));
        if (maxRowsPerCol > columns) {
            p = new PagedPanel(maxRowsPerCol, columns);
        }
        return p;
    }
   
    
    public static ManagedFrame findFrame(Component c) {
        Frame f = FrameFinder.frame(c);
        if (f instanceof ManagedFrame) {
            return (ManagedFrame)f;
        } else {
            return null;
        }
    }
    
    
    /** 
     * If "c" sits in a managed frame, passes "w" to that frame
     * as its parent frame or parent dialog.
     */
    public static void add(Component c, Window w) {
        // Nothing happens when c has no ManagedFrame around it, or when w is neither a Frame nor a
        // Dialog.
        Frame f = frame(c);
        if (f instanceof ManagedFrame) {
            ManagedFrame mf = (ManagedFrame)f;
            if (w instanceof Frame) {
                mf.addFrame((Frame)w);
            } else if (w instanceof Dialog) {
                mf.addDialog((Dialog)w);
            }
        }
    }
    
    /**
     * Set selection in text-area to "line"th line (line# starting at 1)
     */
    public static boolean selectLine(TextArea text, int line) {
        int startIndex = 0;
        String t = text.getText();
        for (int i = 1; i < line ; i++) {
            int endIndex = t.indexOf('\n', startIndex);
            if (endIndex == -1) {
                text.select(t.length(), t.length());
                return false;
            }
            startIndex = endIndex + 1;
        }
        int endIndex = t.indexOf('\n', startIndex);
        if (endIndex == -1) {
            endIndex = t.length()-1;
        }
        text.requestFocus();
        text.select(startIndex, endIndex +1);
        text.setCaretPosition(startIndex);
        return true;
    }
    
    
    public static void centerOnParent(Dialog w) {
        centerOnParent(w, w.getParent());
    }
    
    
    /**
     * Centers a dialog on it's parent
     */
    public static void centerOnParent(Dialog w, Component parent) {
        Dimension s = w.getSize();
        if (parent != null) {
            Dimension p = parent.getSize();
            // Example: a parent at (100,100) sized 400x300 and a dialog of 200x100 give (200,200).
            // The min keeps the dialog within the parent's right and bottom edges and the max
            // keeps it at non-negative coordinates. getLocationOnScreen throws when the parent is
            // not showing, and the dialog then stays where it is.
            try {
                Point l = parent.getLocationOnScreen();
                int x = l.x + p.width/2 - s.width/2;
                int y = l.y + p.height/2 - s.height/2;
                int max_x = l.x + p.width - s.width;
                int max_y = l.y + p.height - s.height;
                w.setLocation(Math.max(0, Math.min(x, max_x)), Math.max(0, Math.min(y, max_y)));
            } catch (IllegalComponentStateException e) {
                return;
            }
        }
    }
        
    public static void center(Component c) {
        if (cachedScreenSize == null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            cachedScreenSize = tk.getScreenSize();
        }
        Dimension s = c.getSize();
        c.setLocation((cachedScreenSize.width - s.width) / 2, (cachedScreenSize.height - s.height) / 2);
     }
    
    public static Dimension getScreenSize() {
        if (cachedScreenSize == null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            cachedScreenSize = tk.getScreenSize();
        } 
        return cachedScreenSize;
    }

    
    private static Dimension cachedScreenSize = null;
    
    
    
}
