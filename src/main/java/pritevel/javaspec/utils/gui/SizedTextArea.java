/*
 * Subclasses CleanTextArea and always passes 1 as its last constructor argument. Until setSize is
 * first called, size is null and the preferred and minimum sizes come from the superclass. After
 * that both return the stored Dimension, so a later pack keeps the size that was set.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Dimension;

import pritevel.javaspec.utils.gui.widgets.CleanTextArea;

/**
 * A text area whose preferred and minimum sizes follow the last setSize() call.
 */
public class SizedTextArea extends CleanTextArea
{
    Dimension size;
    
    public SizedTextArea() {
        super("", 0, 0, 1);
    }
    
    public SizedTextArea(String text) {
        super(text, 0, 0, 1);
    }
    
    public SizedTextArea(int width, int height) {
        super("", width, height, 1);
    }
    
    public SizedTextArea(String text, int width, int height) {
        super(text, width, height, 1);
    }
    
    public void setSize(int w, int h) {
        super.setSize(w, h);
        size = new Dimension(w,h);
    }
    
    public Dimension preferredSize() {
        if (size == null) {
            return super.preferredSize();
        } else {
            return size;
        }
    }
    
    public Dimension minimumSize() {
        if (size == null) {
            return super.minimumSize();
        } else {
            return size;
        }
    }
}
