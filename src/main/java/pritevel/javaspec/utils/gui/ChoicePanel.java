/*
 * Lays out one StyledLabel per item in a grid and turns action events from those labels into
 * listener calls that carry the item's index and text. The labels are kept in order in buttons, so
 * a label's position there is its item index. The labels field holds the items array itself, not a
 * copy.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.Vector;

public class ChoicePanel extends Panel
{
    protected Vector buttons = new Vector();
    protected String[] labels;
    protected SelectionListener listener;
    
    public ChoicePanel(String items[], int rows, int columns) {
        setLayout(new GridLayout(rows, columns));
        for (int i = 0 ; i < items.length; i++) {
            StyledLabel c = new StyledLabel(items[i]);
            buttons.addElement(c);
            add(c);
        }
        labels = items;
    }
    
    /**
     * Each label is wrapped in a HoverPanel with the matching hover text, so hovers needs at least
     * as many entries as items.
     */
    public ChoicePanel(String items[], int rows, int columns, StatusListener style, String[] hovers) {
        setLayout(new GridLayout(rows, columns));
        for (int i = 0 ; i < items.length; i++) {
            StyledLabel c = new StyledLabel(items[i]);
            buttons.addElement(c);
            add(new HoverPanel(style, hovers[i], c));
        }
        labels = items;
    }
    
    public ChoicePanel setListener(SelectionListener listener) {
        this.listener = listener;
        return this;
    }
    
    public int indexOfButton(Object o) {
        return buttons.indexOf(o);
    }
    
    public String label(int i) {
        return labels[i];
    }
    
    /**
     * With no listener, or when the target is not one of the labels, the event goes to the
     * superclass. The listener's return value is ignored.
     */
    public boolean handleEvent(Event evt) {
        if (evt.id == Event.ACTION_EVENT) {
            if (listener != null) {
                int i = indexOfButton(evt.target);
                if (i != -1) {
                    listener.itemSelected(i, labels[i]);
                    return true;
                }
            }
        }
        return super.handleEvent(evt);
    }
}
