/*
 * Builds a non-modal dialog from an array of compile error messages. Messages with a negative kind
 * have their detail text joined into a header text area. Every other message becomes a clickable
 * value field. Clicking a field reaches performOn, which forwards that message to master's
 * onError. The Done button disposes the dialog.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;

import pritevel.javaspec.utils.gui.GapLayout;
import pritevel.javaspec.utils.gui.ManagedDialog;
import pritevel.javaspec.utils.gui.ScrollBox;
import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.gui.widgets.ComponentCallback;
import pritevel.javaspec.utils.gui.widgets.LabelCanvas;
import pritevel.javaspec.utils.tools.ErrorMessage;

/** Dialog listing compile error messages.  Selecting a message passes
  * it on to the registered ErrorListener.
  */
class CompileErrorDialog
	extends ManagedDialog
	implements	ButtonActionListener,
				ComponentCallback
{
	/**
	 * Both the callback target and the dialog's owner, so the constructor's cast requires it to be
	 * a Frame.
	 */
	protected	ErrorListener				master;
	protected	ActionEventDispatcher		listener
		= new ActionEventDispatcher(this);
	protected	Button						doneButton;
	
	protected LabelCanvas createMessagePanel(ErrorMessage m) {
		return ControlFactory.createValueField(this,
												m.message(),
												m);
	}
			
	protected Container createLayoutPanel() {
		return GuiDefaults.dialogs
			.panel(new GapLayout(true));
	}
			
	public CompileErrorDialog(	ErrorMessage[]	errors,
								ErrorListener	master,
								int				maxSimultaneousErrors)
	{
		super((Frame)master, "Compile Results", false);
		GuiDefaults.add(this);
		GuiDefaults.styles.register(this, GuiDefaults.PLAIN);
		GuiDefaults.styles.reset(this);

		this.master	= master;

		doneButton	= GuiDefaults.dialogs.button("Done", listener);
		setLayout(new BorderLayout());
		add("North", ControlFactory.createLabel(errors.length
												+ " Errors Found",
											1 /* center */));
		add("South", doneButton);

		// The count includes header-kind messages: 12 errors with a limit of 5 give ScrollBox(12,
		// 5), while a limit of 12 gives a plain gap-layout panel.
		Container c = (errors.length > maxSimultaneousErrors)
			? new ScrollBox(errors.length, maxSimultaneousErrors)
			: createLayoutPanel();
		String head = "";
		
		for (int i = 0; i < errors.length; i++)
		{
			if (errors[i].getKind() < 0)
				head += errors[i].getDetail();
			else
				c.add(createMessagePanel(errors[i]));
		}
		
		if (head.equals("")) {
			add("Center", c);
		} else {
			Container hp =  GuiDefaults.dialogs.panel();
			hp.add("North", GuiDefaults.dialogs.textarea(head, true));
			hp.add("Center", c);
			add("Center", hp);
		}
		
		pack();
		show();
		// The first pack and show realize the dialog; laying out the message container and packing
		// again sizes the dialog to that layout.
		c.doLayout();
		pack();
		show();
	}

	/**
	 * arg is the ErrorMessage attached in createMessagePanel, which is why the cast holds.
	 */
	public void performOn(LabelCanvas c, Object arg) {
		ErrorMessage mes = (ErrorMessage)arg;

		master.onError(mes);
	}
	
	public void onButtonAction(Button b, String label) {
		// close window on done
		if (b == doneButton)
			dispose();
	}
}
