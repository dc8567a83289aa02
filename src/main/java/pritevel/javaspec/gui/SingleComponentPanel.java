/*
 * Panel with no layout manager that holds a single child and stretches it over its whole area. Its
 * preferred size takes the height from the child and the width from a ContentWidthSource, from the
 * last size it was given, or from the child, in that order.
 */
package pritevel.javaspec.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Panel;

import pritevel.javaspec.utils.gui.ContentWidthSource;

public class SingleComponentPanel extends Panel
{
    private Component content;
    private Dimension lastSize;
    private ContentWidthSource widthSource;

    public SingleComponentPanel(ContentWidthSource c)
    {
        setLayout(null);
        widthSource = c;
    }

    /**
     * The child is resized together with the panel, and the size is kept so getPreferredSize can
     * reuse its width when no width source is set.
     */
    public void setSize(int w, int h)
    {
        if(content != null)
            content.setSize(w,h);
        super.setSize(w,h);
        lastSize = new Dimension(w, h);
    }

    /**
     * With no child the preferred size is 0 by 0.
     */
    public Dimension getPreferredSize()
    {
        if(content != null) {
            Dimension prefSize = content.getPreferredSize();

            if(widthSource != null)
                return(new Dimension(widthSource.getContentWidth(), prefSize.height));
            else if(lastSize != null) {
                return(new Dimension(lastSize.width, prefSize.height));
            }
            return(prefSize);
        }
        else return(new Dimension(0, 0));
    }

    public void doLayout()
    {
        if(content == null)
            return;
        Dimension mySize = getSize();
        content.setBounds(0, 0, mySize.width, mySize.height);
    }

    /**
     * After swapping the child, the topmost ancestor is validated so the whole window lays out
     * again around the new content.
     */
    public void setContent(Component c)
    {
        if(content != null)
            remove(content);
        content = c;

        add(c);
        invalidate();
        Container p = this;
        while(p.getParent() != null)
            p = p.getParent();
        p.validate();
    }
}
