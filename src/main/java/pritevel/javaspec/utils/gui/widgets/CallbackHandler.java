/*
 * Adapts a no-argument action into an InputValidator, running it on button selection or on close
 * depending on two flags, and never refusing to close.
 */
package pritevel.javaspec.utils.gui.widgets;

import pritevel.javaspec.utils.gui.InputValidator;
import pritevel.javaspec.utils.callbacks.NoArgAction;

public class CallbackHandler implements InputValidator
{
   public CallbackHandler(NoArgAction action, boolean callOnClose, boolean callOnOk)
   {
      this.action = action;
      this.callOnClose = callOnClose;
      this.callOnOk = callOnOk;
   }
   
   /** returning true means ok to close the dialog */
   public boolean itemSelected(int item, String s)
   {
      // With callOnOk set, only button 0 runs the action; otherwise every button runs it.
      if((item == 0) || !callOnOk)
      {
         call();
      }
      return true;
   }
   
   public  boolean isComplete()
   {
      if(callOnClose)
      {
         call();
      }
      return true;
   }

   protected void call()
   {
      if(action != null)
      {
         action.action();
      }
   }// end call()
   
   protected boolean callOnClose = false;
   protected boolean callOnOk = false;
   protected NoArgAction action;
}// end class
