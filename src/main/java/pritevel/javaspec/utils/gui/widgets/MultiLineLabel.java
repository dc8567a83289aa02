/*
 * Label canvas that draws its text split at newline characters, one line per row, inside a triple
 * 3D border. The size is measured lazily from font metrics into width and height and cached until
 * setLabel clears the sized flag. Until a Graphics is available, the defaults of 100 by 30 are
 * reported.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;

import pritevel.javaspec.utils.utils.StringUtils;

public class MultiLineLabel extends LabelCanvas
{
   public MultiLineLabel(String text)
   {
      this(text, text);
   }

   public MultiLineLabel(String text, Object value)
   {
      this(text, 1, value);
   }

   public MultiLineLabel(String text, int align, Object value)
   {
      this(null, text, align, value);
   }

   public MultiLineLabel(ComponentCallback handler, String text, int align, Object value)
   {
      super(text, align, value);
      Call = handler;
      lines = StringUtils.split(text, '\n', false);
   }

   public void setLabel(String s)
   {
      // Lines and the sized flag are reset before calling the superclass, whose setLabel triggers
      // the repaint that measures again.
      lines = StringUtils.split(s, '\n', false);
      sized = false;
      super.setLabel(s);
   }

   private void measure(Graphics g)
   {
      String longest = "";

      for(int i=0; i<lines.length; ++i)
      {
         // The longest line is chosen by character count, so with a proportional font it may not
         // be the widest in pixels.
         if(lines[i].length() > longest.length())
         {
            longest = lines[i];
         }
      }

      FontMetrics fm = g.getFontMetrics();
      width = fm.stringWidth(longest) + 8;
      // Each line takes font height plus PADDING; for example, three lines at font height 14 give
      // (14 + 6) * 3 = 60.
      height = (fm.getHeight() + PADDING) * lines.length;
      sized = true;
   }


   public void paint(Graphics g)
   {
      if(!sized)
      {
         measure(g);
      }
      g.setColor(getBackground());
      Dimension dim = getSize();
      g.draw3DRect(0,0,dim.width-1, dim.height-1,true);
      g.draw3DRect(1,1,dim.width-3, dim.height-3,true);
      g.draw3DRect(2,2,dim.width-5, dim.height-5,true);
      g.setColor(getForeground());

      FontMetrics fm = g.getFontMetrics();
      int s = fm.getHeight();
      for(int i=0; i<lines.length; ++i)
      {
         int x = 4;
         int w = fm.stringWidth(lines[i]);
         // Baseline of line i; with font height 14 the lines sit at 14, 34 and 54.
         int y = ((i+1) * s) + ((i) * PADDING);
         if(align == Label.RIGHT)
         {
            x = dim.width - w - 4;
         }
         if(align == Label.CENTER)
         {
            x = (dim.width - w)/2;
         }
         g.drawString(lines[i],x,y);
      }
   }

   public Dimension getPreferredSize()
   {
      if(!sized)
      {
         // getGraphics gives null while the component is not displayable. In that case the cached
         // or default size is returned and measuring is tried again on the next call.
         Graphics g = this.getGraphics();
         if(g != null)
         {
            measure(g);
            g.dispose();
         }
      }
      return new Dimension(width, height);
   }

   public Dimension getMinimumSize()
   {
      return getPreferredSize();
   }

   private static final int PADDING = 6;
   protected int     width     = 100;
   protected int     height    = 30;
   protected boolean sized     = false;
   protected String[]  lines;
}// end class MultiLineLabel
