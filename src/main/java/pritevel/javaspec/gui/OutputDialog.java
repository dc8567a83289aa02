/*
 * Shows streamed text in a dialog with Done and Stop buttons. Callers append output through write
 * and call done once it ends. Until then, Done stays disabled and closing the window is ignored.
 * Stop runs the supplied NoArgAction, if any, and leaves the dialog open.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;

import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.gui.event.WindowCloseListener;
import pritevel.javaspec.utils.callbacks.NoArgAction;

class OutputDialog implements ButtonActionListener, WindowCloseListener
{
    ActionEventDispatcher listener = new ActionEventDispatcher(this); 
    TextArea       textArea = GuiDefaults.dialogs.createTextArea(true);
	Button         done = GuiDefaults.dialogs.createButton("Done",this);
	Button         stop = GuiDefaults.dialogs.createButton("Stop",this);
	NoArgAction    notify;
	Dialog         dialog;

    public OutputDialog(Frame invoker, NoArgAction notification, String title)
	{
       Container      panel;
	    
       dialog = GuiDefaults.dialogs.createDialog(invoker,title,false,this);
	   dialog.setLayout(new BorderLayout());
	   panel = GuiDefaults.dialogs.createPanel(1,2);

       notify = notification;
	   textArea.setEditable(false);
	   dialog.setLayout(new BorderLayout());
	   
	   // Done stays disabled until done() runs, and that same enabled state decides whether
	   // onWindowClosing may dispose the dialog.
	   done.setEnabled(false);
	   panel.add(done);
	   panel.add(stop);
	   dialog.add("South",panel);
	   dialog.add("Center",textArea);
	   dialog.pack();
    }

    public void show()
    { dialog.show(); }

	public void write(String text)
	{ textArea.append(text); }

	public void done()
	{  
	   // Enabling editing together with the Done button marks the finished state; before this the
	   // text area is read-only.
	   textArea.setEditable(true); 
	   done.setEnabled(true); 
	}
	
	public void onWindowClosing(Window thisWindow)
	{
		if (done.isEnabled())
        dialog.dispose();
	}
	
	public void onButtonAction(Button thisButton, String thisCommand)
	{
       if (thisButton == done)
        dialog.dispose();
	   // A null notification makes Stop do nothing, and pressing it never closes the dialog.
	   if (thisButton == stop && notify != null)
	    notify.action();
	}
	
}
