package pritevel.javaspec.runtime;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;

/** Asks the tester a yes/no question and records the answer. */
class AskDialog extends Frame
{
   /** Set to true when the tester has answered */
   public boolean done = false;

   /** Set to the tester's answer, true for 'yes', false for 'no' */
   public boolean result;

   /** Creates an AskDialog used to interview the tester. */
   public AskDialog (String questionText)
   {
	  // Add a blank menu bar
	  this.setMenuBar(new MenuBar());

	  // Create a text area and add the question text.
	  TextComponent text = new TextArea(questionText);
	  text.setEditable(false);

	  // Create a panel for buttons with a two-wide grid layout
	  Container panel = new Panel();
	  // One row of two cells puts Yes on the left and No on the right.
	  panel.setLayout(new GridLayout(1, 2));
	  Component yes = new Button("Yes");
	  yes.setBackground(Color.green);
	  Component no = new Button("No");
	  no.setBackground(Color.red);
	  this.setLayout(new BorderLayout());

	  // Add yes/no buttons and text area.
	  this. add("Center", text);
	  panel. add(yes);
	  panel. add(no);
	  this. add("South", panel);

	  // Pack and title the window.
	  this.pack();
	  this.setTitle("Ask the Tester");
   }

   /** Process an event; always returns false so the event is passed on. */
   public boolean handleEvent (Event evt)
   {
	  // Both buttons raise ACTION_EVENT with their label as arg, so the label text alone tells Yes
	  // from No; renaming a button breaks the match.
	  if ((evt.id == Event.ACTION_EVENT) && (evt.target instanceof Button))
		{
		   String arg = (String)evt.arg;
		   if (arg.equals("Yes"))
			 {
				result = true;
				// result is assigned before done, so a caller polling done always reads the final
				// answer.
				this.dispose();
				done = true;
			 }
		   if (arg.equals("No"))
			 {
				result = false;
				this.dispose();
				done = true;
			 }
		}
	  // The event is passed on even after an answer was taken.
	  return false;
   }
}
