/*
 * A layout that works in two modes. When the row count equals the component count, components
 * stack in one column at their own preferred heights. Otherwise they fill uniform cells sized to
 * the largest child. Both reported sizes are capped in height by the shared maxHeight. Once
 * cacheLayoutSizes runs, the compute methods return the stored sizes. layoutContainer places the
 * first offset components at the left edge, then stacks the rest and splits spare or missing
 * height among components it treats as shrinkable.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import pritevel.javaspec.utils.utils.DebugLog;

/*
 * A multi-column or multi-row Layout manager
 * This class can commonly break up a column or row of components into 
 * multiple components, while sizing them all the same.
 */
public class MarkLayout extends GridLayout {

    /**
     * Own copies of the grid shape; setRows changes only this copy, not the one GridLayout keeps.
     */
    int rows, cols;
    int hgap, vgap;

    public MarkLayout(int rows, int cols) {
        super(rows, cols);
        this.rows	= rows;
        this.cols	= cols;
    }

    // Cell size, only reported by toString
    int x = 1, y = 1;

    public String toString() {
        return "MarkLayout[" 
            + "rows=" + rows
            + ",cols=" + cols
            + ",width=" + x
            + ",height=" + y
            + ",offset=" + offset
            + "]";
    }

    /**
     * Count of leading components placed outside the grid; grid positions are counted from the
     * first component after them.
     */
    int offset;
    public void setOffset(int off) {
        this.offset = off;
    }

    public void setRows(int newrows) {
        this.rows = newrows;
    }

    /**
     * While true, both compute methods return these stored sizes instead of measuring the
     * children.
     */
    boolean	layoutCached = false;
    Dimension	cachedPreferredSize;
    Dimension	cachedMinimumSize;
    /**
     * Goes through the public size methods, so the stored values are already capped at maxHeight;
     * the flag is set last so both measurements are real ones.
     */
    public void cacheLayoutSizes(Container target) {
        cachedPreferredSize = preferredLayoutSize(target);
        cachedMinimumSize	= minimumLayoutSize(target);
        layoutCached = true;
    }

    int layoutDepth;	// avoid recursion
    /**
     * Height cap in pixels, shared by every instance because it is static: a computed height of
     * 1000 is reported as 890.
     */
    public static int maxHeight = 890;
    public Dimension preferredLayoutSize(Container target) {
        Dimension pref = computePreferredSize(target);
        DebugLog.println("preferredLayoutSize = " + pref);
        if (pref.height > maxHeight) {
            return new Dimension(pref.width, maxHeight);
        }
        return pref;
    }
    public Dimension computePreferredSize(Container target) {
        if (layoutCached) { return cachedPreferredSize; }
        Insets in = target.insets();
        int n = target.countComponents();
        int nrows = rows;
        int ncols = cols;
        int w = 0;
        int h=0;
        // Column mode: heights add up instead of using uniform cells, and 25 extra pixels are
        // added; three children 40, 30 and 50 tall with zero insets and gaps give 145.
        if (rows == n) {
            for (int i = 0 ; i < n ; i++) {
                Component c = target.getComponent(i);
                Dimension d = c.preferredSize();
                if (w < d.width) { w = d.width; }
                h += d.height;
            }
            int pw = in.left + in.right + w;
            int ph = in.top + in.bottom + h + (nrows - 1)*vgap + 25;
            // The result never falls below the container's current size or the minimum size, so
            // asking for the preferred size never shrinks the container.
            Dimension sz = target.size();
            if (sz.height > ph)  { ph = sz.height; }
            if (sz.width  > pw)  { pw = sz.width;  }
            Dimension min = computeMinimumSize(target);
            if (min.height > ph) { ph = min.height; }
            if (min.width > pw)  { pw = min.width;  }
            return new Dimension(pw, ph);
        }
        else {
            for (int i = 0 ; i < n ; i++) {
                Component c = target.getComponent(i);
                Dimension d = c.preferredSize();
                if (w < d.width) { w = d.width; }
                if (h < d.height) { h = d.height; }
            }
            DebugLog.println("pref: h = " + h + " , nrows = " + nrows);
            return new Dimension(in.left + in.right + ncols*w + (ncols-1)*hgap,
                                 in.top + in.bottom + nrows*h + (nrows-1)*vgap);
        }
    }

    public Dimension minimumLayoutSize(Container target) {
        Dimension min = computeMinimumSize(target);
        DebugLog.println("minimumLayoutSize = " + min);
        DebugLog.println("rows = " + rows + "; comps = " + target.countComponents());
        if (min.height > maxHeight) {
            return new Dimension(min.width, maxHeight);
        }
        return min;
    }
    /**
     * Column mode sums the minimum heights of the children; grid mode multiplies the largest
     * minimum cell by the row and column counts.
     */
    public Dimension computeMinimumSize(Container target) {
        if (layoutCached) { return cachedMinimumSize; }
        Insets in = target.insets();
        int n = target.countComponents();
        int nrows = rows;
        int ncols = cols;
        int w = 0;
        int h=0;
        if (rows == n) {
            for (int i = 0 ; i < n ; i++) {
                Component c = target.getComponent(i);
                Dimension d = c.minimumSize();
                if (w < d.width) { w = d.width; }
                h += d.height;
            }
            return new Dimension(w,
                                 h + (nrows - 1)*vgap);
        }
        else {
            for (int i = 0 ; i < n ; i++) {
                Component c = target.getComponent(i);
                Dimension d = c.minimumSize();
                if (w < d.width) { w = d.width; }
                if (h < d.height) { h = d.height; }
            }
            DebugLog.println("h = " + h + " , nrows = " + nrows);
            return new Dimension(in.left + in.right + ncols*w + (ncols-1)*hgap,
                                 in.top + in.bottom + nrows*h + (nrows-1)*vgap);
        }
    }

    public void layoutContainer(Container target) {
        // avoid re-entrancy
        if (layoutDepth > 1) return;
        layoutDepth ++;

        Insets insets = target.insets();
        int ncomponents = target.countComponents();
        int nrows = rows;
        int ncols = cols;
        // Width starts at the inner width and only grows to fit the widest child; every component
        // then gets this same width.
        int w = target.size().width - (insets.left + insets.right);
        // Totals the preferred heights plus insets, gaps and the same 25 pixels used by
        // column-mode preferred size.
        int h = insets.top + insets.bottom + (nrows - 1)*vgap + 25;
        int boxes = 0;	// how many shrinkable boxes
        for (int i = 0 ; i < ncomponents ; i++) {
            Component comp = target.getComponent(i);
            // Components whose keyUp(null, 0) returns true are counted as shrinkable.
            if (comp.keyUp(null, 0)) {
                // is a shrinkable component
                boxes ++;
            }
            Dimension d = comp.preferredSize();
            if (w < d.width) { w = d.width; }
            h += d.height;
        }
        int shrinkage = 0;
        if (boxes != 0) {
            // Spare height is split evenly among shrinkable components, truncating toward zero; a
            // 400-pixel container with a 460-pixel total and two shrinkable components gives each
            // -30.
            shrinkage = (target.size().height - h) / boxes;
        }
        int y = insets.top;
        int row = 0;
        int rowMax = target.size().height - insets.bottom;
        int y_rowMax = rowMax;
        for (int i = 0 ; i < ncomponents ; i++) {
            int col = i;
            col -= offset;
            // Grid position after skipping the leading components: with ncols 2 and offset 1,
            // component 3 gets index 2, so row 1 and column 0.
            row = col / ncols;
            col = col % ncols;

            if (i < offset) {
                // this is some of the leading elements that are 
                // in front of the MarkLayout column
                target.getComponent(i).move(insets.left, row*(h + vgap));
                continue;
            }

            if (i < ncomponents) {
                Component comp = target.getComponent(i);
                Dimension d = comp.preferredSize();
                int height = d.height;
                if (comp.keyUp(null, 0)) {
                    // this is a shrinkable component
                    // let it shrink as needed
                    height += shrinkage;
                }
                // The column only shifts x; y keeps accumulating across all components, so they
                // stack downward in order.
                comp.reshape(insets.left + col*(w + hgap), y, w, height);
                y = y + vgap + height;
                if (row + 1 < nrows && y > rowMax) {
                    rowMax = 1;
                    y_rowMax = y;
                }
            }
        }//for

        layoutDepth --;
    }


    /**
     * Stored only for toString; layout never reads it.
     */
    public void setCellSize(int x, int y) {
        this.x = x;
        this.y = y;
    }


}
