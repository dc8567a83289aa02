/*
 * Draws one line of text inside a double 3D border and reports mouse releases to two optional
 * receivers. It sizes itself from its last paint: paint measures the text and stores the resulting
 * width and height in x and y, which getPreferredSize and getMinimumSize return. Besides the text
 * it carries a separate value object that is handed to the callback.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import pritevel.javaspec.utils.gui.event.ObjectActionListener;

public class LabelCanvas extends Canvas implements MouseListener
{
   public LabelCanvas(String text)
   {
      this(text, text);
   }
   
   public LabelCanvas(String text, Object value)
   {
      // Alignment 1 is Label.CENTER; the one-argument form also uses the text as the value.
      this(text, 1, value);
   }

   public LabelCanvas(String text, int align, Object value)
   {
      this.value = value;
      this.align=align;
      this.text=text;
      addMouseListener(this);
   }

   public LabelCanvas setCallback(ComponentCallback call)
   {
      this.Call = call;
      return this;
   }
   
   public LabelCanvas setListener(ObjectActionListener listener)
   {
      this.listener = listener;
      return this;
   }
   
   public Object getValue()
   {
      return value;
   }
   
   public void setValue(Object value)
   {
      this.value = value;
   }
   
   public void setLabel(String s)
   {
      // This is a reference comparison: a value that is the text object itself follows the new
      // text, while a value set separately is kept.
      if(value == text)
         value = s;
      text=s;
      repaint();
   }

   public String getLabel()
   {
      return text;
   }


   protected void paintBackground(Graphics g)
   {
   }


   public void paint(Graphics g)
   {
      paintBackground(g);
      FontMetrics fm = g.getFontMetrics();
      g.setColor(getBackground());
      Dimension dim = getSize();
      g.draw3DRect(0,0,dim.width-1, dim.height-1,true);
      g.draw3DRect(1,1,dim.width-3, dim.height-3,true);
      g.setColor(getForeground());

      int x = 4;
      int w = fm.stringWidth(text);
      // Places the baseline roughly at mid-height; for example, height 30 and font height 16 give
      // y = 15 + 8 - 2 = 21.
      int y = (dim.height/2 + fm.getHeight()/2) - 2;

      if(align == Label.RIGHT)
      {
         // For example, width 100 and text width 40 put the text at 56; centred, it would start at
         // 30.
         x = dim.width - w - 4;
      }
      if(align == Label.CENTER)
      {
         x = (dim.width - w)/2;
      }
      g.drawString(text,x,y);

      // x and y hold the preferred width and height, not coordinates. A change since the last
      // paint invalidates the component so its container lays it out again. Before the first paint
      // they keep 50 and 30.
      if((this.y != y+8) ||      // +8 = +4 on top, +4 on bottom
         (this.x != w+8))
      {
         invalidate();
      }
      this.y = y+8;
      this.x = w+8;
   }


   public Dimension getPreferredSize()
   {
      return new Dimension(x, y);
   }

   public Dimension getMinimumSize()
   {
      return new Dimension(x, y);
   }

   public void mouseClicked(MouseEvent evt){}
   public void mousePressed(MouseEvent evt){}
   public void mouseEntered(MouseEvent evt){}
   public void mouseExited(MouseEvent evt){}
   public void mouseReleased(MouseEvent evt)
   {
      // The callback receives the value, while the listener receives the text.
      if(Call != null)
      {
         Call.performOn(this, value);
      }
      if(listener != null)
      {
         listener.onObjectAction(this, text);
      }
   }

   protected int     x     = 50;
   protected int     y     = 30;

   protected int     align;
   protected String  text;
   protected ComponentCallback Call;
   protected ObjectActionListener listener;
   protected Object  value;
}// end class LabelCanvas
