/*
 * An AWT LayoutManager that places a container's children in a single row or column at their
 * preferred main-axis sizes, separated by a fixed gap. On the cross axis it either stretches every
 * child to a common extent or centers each child within it. With fill on, an optional
 * ContentWidthSource can set that extent. layoutContainer takes positions from preferredLayoutSize
 * rather than the container's actual size. The add and remove hooks are empty because the children
 * are read from the container on each call.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.TextArea;

/**
 * Arranges components vertically or horizontally, either filling the
 * available space or centered, with a fixed gap between the elements
 */
public class GapLayout implements LayoutManager
{
    protected boolean vertical;
    protected int gap;
    protected boolean fill;
    /**
     * When set and fill is on, this supplies the cross-axis size that replaces the computed one.
     */
    protected ContentWidthSource extraSizer;
    
    public GapLayout() {
        this(/*vertical*/false);    // horizontal default
    }

    public GapLayout(boolean vertical) {
        this(vertical, 0, true);
    }
    
    public GapLayout(boolean vertical, int gap, boolean fill) {
        this.vertical = vertical;
        this.gap = gap;
        this.fill = fill;
    }
    
    public GapLayout(boolean vertical, int gap, boolean fill, ContentWidthSource c) {
        this.vertical = vertical;
        this.gap = gap;
        this.fill = fill;
        this.extraSizer = c;
    }
    
    public void addLayoutComponent(String name, Component comp) {
        // nothing to do
    }
    public void removeLayoutComponent(Component comp) {
        // nothing to do
    }

    
    /**
     * The main axis is the sum of the preferred sizes plus the gap times (children - 1), and the
     * cross axis is the largest preferred size; insets are added to both. Example: vertical, gap
     * 5, children of 100x20 and 80x30 give 100x55 before insets.
     */
    public Dimension preferredLayoutSize(Container parent) {
       Component[] children = parent.getComponents();
       int width = vertical ? 0 : gap * (children.length-1);
       int height = vertical ? gap * (children.length-1) : 0;
       if (children.length > 0) {
           Dimension d1 = children[0].getPreferredSize();
           width += d1.width;
           height += d1.height;
           for (int i=1; i < children.length; i++) {
               d1 = children[i].getPreferredSize();
               if (vertical) {
                   if (d1.width > width) {
                       width = d1.width;
                   }
                   height += d1.height;
               } else {
                   width += d1.width;
                   if (d1.height > height) {
                       height = d1.height;
                   }
                   
               }
           }
       }
       Insets insets = parent.getInsets();
       parent.getSize();
       width += insets.left + insets.right;
       height += insets.top + insets.bottom;
       // The ContentWidthSource value replaces the whole cross-axis size, insets included.
       if (fill && (extraSizer != null)) {
           int newsize = extraSizer.getContentWidth();
           if (vertical) {
               width = newsize;
           } else {
               height = newsize;
           }
       }
       return new Dimension(width, height);
    }
 
    /**
     * Uses the same sums as preferredLayoutSize but over minimum sizes, and does not consult the
     * ContentWidthSource.
     */
    public Dimension minimumLayoutSize(Container parent) {
        Component[] children = parent.getComponents();
        int width = vertical ? 0 : gap * (children.length-1);
        int height = vertical ? gap * (children.length-1) : 0;
        if (children.length > 0) {
            Dimension d1 = children[0].getMinimumSize();
            width += d1.width;
            height += d1.height;
            for (int i=1; i < children.length; i++) {
                d1 = children[i].getMinimumSize();
                if (vertical) {
                    if (d1.width > width) {
                        width = d1.width;
                    }
                    height += d1.height;
                } else {
                    width += d1.width;
                    if (d1.height > height) {
                        height = d1.height;
                    }
                    
                }
            }
        }
        Insets insets = parent.getInsets();
        width += insets.left + insets.right;
        height += insets.top + insets.bottom;
        return new Dimension(width, height);
     }

     public void layoutContainer(Container parent) {
       Component[] children = parent.getComponents();
       Insets insets = parent.getInsets();
       int x = insets.left;
       int y = insets.top;
       int originx = x;
       int originy = y;
       // x1 and y1 are the inner cross-axis extent taken from the preferred layout size, not from
       // the container's current size.
       Dimension size = preferredLayoutSize(parent);
       int x1 = size.width - insets.left - insets.right;
       int y1 = size.height - insets.top - insets.bottom;
       for (int i = 0; i < children.length; i++) {
           Dimension d1 = children[i].getPreferredSize();
           if (vertical) {
               children[i].setSize(fill ? x1 : d1.width, d1.height);
               // When centered, a child is offset by half the spare room: with x1 of 100, a child
               // 80 wide starts 10 pixels in.
               children[i].setLocation(originx + (fill ? 0 : (x1  - d1.width)/2), y);
               y += gap + d1.height;
           } else {
               children[i].setSize(d1.width, fill ? y1 : d1.height);
               children[i].setLocation(x, originy + (fill ? 0 : (y1 - d1.height)/2));
               x += gap + d1.width;
           }
       }
    }
    
    public String toString() {
        String v = vertical ? "vertical" : "horizontal";
        String f = fill ? "fill" : "centered";
        return getClass().getName() + "[" + v + ",gap=" + gap + "," + f + "]";
    }
    
    /**
     * Demo: the first two arguments count as true when they begin with "t", and the third is the
     * gap. All three arguments are required.
     */
    public static void main(String[] args) throws Throwable {
        boolean v = args[0].startsWith("t");
        boolean f = args[1].startsWith("t");
        int gap = Integer.parseInt(args[2]);
        Frame fr = new Frame();
        fr.setLayout(new GapLayout(v, gap, f));
        fr.add(new TextArea());
        fr.add(new Button("brfr"));
        fr.pack();
        fr.show();
    }
}
