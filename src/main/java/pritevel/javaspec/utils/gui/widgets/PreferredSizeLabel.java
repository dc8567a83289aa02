/*
 * A LabelCanvas with a fixed width of 500 preferred and 300 minimum. A titled label takes its
 * height from the superclass, and an untitled one uses 10 preferred and 8 minimum.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.Dimension;

public class PreferredSizeLabel extends LabelCanvas
{
  public PreferredSizeLabel(Object callback)
  {
    super("", 0, callback);
  }
 
  public PreferredSizeLabel(String text, Object callback)
  {
    super(text, 1, callback);
    hasTitle = true;
  }
  
  public Dimension getPreferredSize()
  {
    return new Dimension(500, hasTitle ? super.getPreferredSize().height : 10);
  }
  
  public Dimension getMinimumSize()
  {
    return new Dimension(300, hasTitle ? super.getMinimumSize().height : 8);
  }

  protected boolean hasTitle = false;
}
