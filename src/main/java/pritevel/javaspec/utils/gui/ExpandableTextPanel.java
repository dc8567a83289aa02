/*
 * Shows one of two text areas, either the compact one supplied by the caller or a larger expanded
 * one, and swaps between them with grow and shrink, copying the text across at each swap. The min
 * flag marks which area is showing. setText, getText, select and setSize act only on that area, so
 * the hidden one stays stale until the next swap.
 */
package pritevel.javaspec.utils.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;

import pritevel.javaspec.utils.utils.StringUtils;

public class ExpandableTextPanel extends Panel implements ResizableContainer
{
    TextArea compactArea;
    TextArea expandedArea;
    boolean min = true;
    
    public ExpandableTextPanel(TextArea c) {
        expandedArea = new SizedTextArea(30, 80);
        compactArea = c;
        setLayout(new BorderLayout());
        add("Center", c);
    }
    
    public ExpandableTextPanel(String text) {
        this(new SizedTextArea(text));
    }
    
    public ExpandableTextPanel(WidgetFactory wf, String str) {
        // The delegated constructor first builds a default expanded area, which is then replaced
        // by one from the factory.
        this(wf.textarea(null, str, 0, 0, 1));
        expandedArea = wf.textarea(null, str, 30, 80, 1);
    }
    
    public void addAssertion(boolean b) {
        // intentionally does nothing
    }
    
    
    public synchronized void grow(Component focus) {
        expandedArea.setText(compactArea.getText());
        expandedArea.setEditable(compactArea.isEditable());
        removeAll();
        add("Center", expandedArea);
        min = false;
        invalidate();    
        // Only a direct Frame parent is repacked to fit the larger area.
        if (getParent() instanceof Frame) {
            Frame f = (Frame)getParent();
            f.pack();
        }
    }
    
    public synchronized void shrink(Component focus) {
        compactArea.setText(expandedArea.getText());
        removeAll();
        add("Center", compactArea);
        min = true;
    }
    
    public int contents() {
        String s = getText();
        if (s.equals("")) {
            return 0;
        }
        // The last character is left out so that a trailing newline adds no line: "a\nb\n" and
        // "a\nb" both give 2, and "" gives 0.
        return StringUtils.countChar(s.substring(0, s.length()-1), '\n') + 1;
    }
    
    public synchronized void setText(String s) {
        if (min) {
            compactArea.setText(s);
        } else {
            expandedArea.setText(s);
        }
    }
    
    public String getText() {
        return min ? compactArea.getText() : expandedArea.getText();
    }
    
    public TextArea activeArea() {
        return min ? compactArea : expandedArea;
    }
    
    public void select(int start, int end) {
        (min ? compactArea : expandedArea).requestFocus();
        (min ? compactArea : expandedArea).select(start, end);
    }
    
    /// resizes the panel and the text area that is currently shown
    public void setSize(int w, int h) {
        super.setSize(w, h);
        activeArea().setSize(w, h);
    }
    
}
