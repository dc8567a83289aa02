package pritevel.javaspec.runtime;

import java.awt.Event;
import java.awt.Frame;

/** A frame that hides itself instead of closing when its window
    is destroyed.
*/
class HideOnCloseFrame extends Frame
{
   HideOnCloseFrame (String title)
   {
      super (title);
   }

   public boolean handleEvent (Event evt)
   {
      if (evt.id == Event.WINDOW_DESTROY)
      {
         // Hiding keeps the frame and its contents so it can be shown again; returning true stops
         // default close handling.
         hide ();
         return true;
      }
      else
         return super.handleEvent (evt);
   }
}
