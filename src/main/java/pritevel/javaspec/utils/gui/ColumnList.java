/*
 * An AWT list of string items that can hand back its items as an array and widens its preferred
 * size to fit the longest item. Item widths come from measureItems, which preferredSize scales up
 * by 1.2. An action event on a selected item is passed to the attached LabelSetter as the item's
 * index and text.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.List;

public class ColumnList extends List {
    private int columns;
    /**
     * Receives setLabelAt(index, text) on action events; while null, every event goes to List's
     * own handling.
     */
    LabelSetter itemListener;

    public ColumnList() {
    }
    public ColumnList(int rows, boolean multiple) {
        super(rows, multiple);
    }

    public ColumnList(int rows, int columns,
                      boolean multiple, String[] items) {
        super(rows, multiple);
        setColumns(columns);
        addItems(items);
    }

    public ColumnList setItemListener(LabelSetter isListener) {
        this.itemListener = isListener;
        return this;
    }

    public void addItems(String[] newItems) {
        for (int i = 0 ; i < newItems.length ; i++) {
            addItem(newItems[i]);
        }
    }

    /**
     * Copies the items in display order into a new array; an empty list gives a zero-length array.
     */
    public synchronized String[] members() {
        int nMembers = countItems();
        String[] memberNames = new String[nMembers];
        for (int i = 0 ; i < nMembers ; i++) {
            String memberName = getItem(i);
            memberNames[i] = memberName;
        }
        return memberNames;
    }

    /**
     * Returns the pixel width of the widest string, or 0 for an empty array; when columns is
     * positive each string is first cut to that many characters, so with columns 8 a 20-character
     * item is measured by its first 8.
     */
    public int measureItems(FontMetrics fm, String[] strings) {
        int max_w = 0;
        for (int i = 0 ; i < strings.length ; i++) {
            String s = strings[i];
            if (columns > 0 && s.length() > columns) {
                s = s.substring(0, columns);
            }
            int w = fm.stringWidth(s);
            if (w > max_w) {
                max_w = w;
            }
        }
        return max_w;
    }

    public Dimension preferredSize() {
        Dimension size = super.preferredSize();

        Font f = getFont();
        // Without a font or its metrics nothing can be measured, so List's own size stands.
        if (f == null) { return size; }

        FontMetrics fm = getFontMetrics(f);
        if (fm == null) { return size; }

        int max_w = measureItems(fm, members());

        // The compound assignment truncates back to int: 100 pixels becomes 120, 101 becomes 121.
        max_w *= 1.2;
        // Only the width is ever widened; the height always comes from the superclass.
        if (max_w < size.width) { return size; }

        return new Dimension(max_w, size.height);
    }

    public int getColumns() {
        return columns;
    }
    public void setColumns(int columns) {
        this.columns = columns;
    }

    public boolean handleEvent(Event evt) {
        // Action events are consumed only when a listener exists and an item is selected; index -1
        // means no selection, and then the event falls through.
        if (evt.id == Event.ACTION_EVENT) {
            if (itemListener != null) {
                int index = getSelectedIndex();
                if (index != -1) {
                    itemListener.setLabelAt(index, getItem(index));
                    return true;
                }
            }
        }
        return super.handleEvent(evt);
    }


}
