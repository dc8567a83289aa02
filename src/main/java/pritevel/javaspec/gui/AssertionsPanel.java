/*
 * Shows one assertion as a column of buttons on the left and a stack of ConditionPanel rows in the
 * centre. Each constructor fills fields through the overridable addAssertion, then calls refresh,
 * builds the layout and adds the panel to its ScrollBox host. Button clicks reach performOn, which
 * forwards them to the EventCallback controller. Rows report back through ResultListener:
 * onResultOpened inserts an "assert" row and onResultClosed drops one, and each then calls refresh
 * to rebuild the centre stack.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Panel;
import java.util.Vector;

import pritevel.javaspec.utils.gui.ScrollBox;
import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.gui.event.TooltipManager;
import pritevel.javaspec.utils.gui.widgets.ComponentCallback;
import pritevel.javaspec.utils.gui.widgets.LabelCanvas;
import pritevel.javaspec.utils.gui.widgets.PreferredSizeLabel;

/**
 * A single assertion panel shown in a ScrollBox.  This contains
 * one or more conditions.  These conditions are themselves Panels; this Panel is a 
 * container for other panels.
 */
class AssertionsPanel extends Panel implements ResultListener, ComponentCallback {
	Vector fields = new Vector();
    EventCallback controller;
    ScrollBox host;
	Panel mainPanel = GuiDefaults.dialogs.panel(0, 1);
	protected StatusListener source;
	
	/**
	 * Starts the rows with empty values and places the panel at scrollLocation; hints must have at
	 * least labels.length entries.
	 */
	public AssertionsPanel(EventCallback controller, ScrollBox host, int scrollLocation, String [] labels, boolean includeAddIf, StatusListener source, String [] hints) {
		this.source = source;
        this.host   = host;
        this.controller = controller;
		for(int i = 0; i < labels.length; i++) {
			// A subclass override of addAssertion runs here, before the subclass's own field
			// initializers have run.
			addAssertion(labels[i], "", hints[i]);
		}
		refresh();
		buildLayout(includeAddIf);
		this.host.addAt(this, scrollLocation); 
	}
	/**
	 * Fills the rows from values and appends the panel to the end of the host; values and hints
	 * are indexed like labels.
	 */
	public AssertionsPanel(String [] labels, String [] values, EventCallback controller, ScrollBox host, boolean includeAddIf, StatusListener source, String [] hints) {
		this.source = source;
		this.host   = host;
        this.controller = controller;
	 
		for(int i = 0; i < labels.length; i++) {
			addAssertion(labels[i], values[i], hints[i]);
		}
		refresh();
		buildLayout(includeAddIf);
		this.host.add(this); 
	}
	/**
	 * Instance initializers run before the constructor bodies, so these buttons exist by the time
	 * buildLayout uses them.
	 */
	protected LabelCanvas  deleteButton = ControlFactory.createChoiceControl("Delete", true, this);
	protected LabelCanvas  addButton = ControlFactory.createChoiceControl("Add", false, this);
	protected LabelCanvas  addIfButton = ControlFactory.createChoiceControl("AddIf", false, this);
	
	/**
	 * Lay out the buttons and the condition panels.
	 */
	void buildLayout(boolean includeAddIf) {
		setLayout(new BorderLayout());
		Container c = GuiDefaults.dialogs.panel(2, 1);
		deleteButton.invalidate();
        TooltipManager manager = GuiDefaults.handler(source);
		c.add(GuiDefaults.dialogs.tooltipPanel(manager, "Click here to delete the this assertion.", deleteButton));  
		Panel addPanel   = GuiDefaults.dialogs.tooltipPanel(manager, "Click here to add an assertion. An assertion is a Boolean expression that should hold when the method returns.", addButton);
		
		// With AddIf, Add and AddIf share one row under Delete; without it, the Add panel takes
		// that row.
		if (includeAddIf) {
			Container addPanels = GuiDefaults.dialogs.panel(1, 2);
			addButton.invalidate();
			addPanels.add(addPanel);
			addPanels.add(GuiDefaults.dialogs.tooltipPanel(manager, "Click here to add an IF assertion. An IF assertion allows one to specify the condition under which the assertion should hold.", addIfButton));
			c.add(addPanels);
		}
		else {
			c.add(addPanel);
		}
		add("West", c);
		add("South", new PreferredSizeLabel(this));
		add("Center", mainPanel);
	}

	protected ConditionPanel addAssertion(String label, String value, String hint) {
		int size = fields.size();
		// The fourth argument is true only for an "assert" label that is not the first row.
		ConditionPanel p = new ConditionPanel(value, label, this, size > 0 && label.equals("assert"), source,  hint);
		fields.addElement(p);
		return p;
	}
    protected String [] getTexts(int fromIndex) {
        // Example: with 4 rows and fromIndex 2 the result holds the texts of rows 2 and 3;
        // fromIndex must not exceed fields.size().
        String [] answer = new String [fields.size() - fromIndex];
        for(int i = fromIndex; i < fields.size(); i++) {
            answer[i - fromIndex] = textAt(i);  
        }
        return answer;
    }
	protected String textAt(int index) {
		ConditionPanel p = (ConditionPanel)fields.elementAt(index);
		return p.getText();
	}
	/**
	 * Scrolls the host to this panel and selects the whole text of the row at index.
	 */
	public void deleteAssertion(int index) {
		ConditionPanel p = (ConditionPanel)fields.elementAt(index);
		host.scrollToIndex(host.indexOf(this));
		p.selectAllText();
	}
	

	
	void refresh() {
	 
		synchronized(getTreeLock()) {
			// The centre stack is rebuilt from fields each time, so fields is the only record of
			// the row order.
			mainPanel.removeAll();
			for(int i = 0; i < fields.size(); i++) {
				ConditionPanel p = (ConditionPanel)fields.elementAt(i);
				mainPanel.add(p);
				
				// Delete is enabled on every row only when there are more than two rows; an
				// if/exception/assert panel has three, so its rows are deletable.
				if (fields.size() > 2) {
					p.setDeleteEnabled(true);
				}
				else {
					p.setDeleteEnabled(false);
				}
			} 
			mainPanel.invalidate();  
			invalidate();
			// This panel's height may have changed, so the host is laid out again.
			host.invalidate();
			host.validate();
		}
	}

	public void onResultOpened(ConditionPanel panel) {
		// The new "assert" row goes directly below the row that asked for it; example: a row at 2
		// gets the new row at 3.
		int  index = 1 + fields.indexOf(panel);
		ConditionPanel newPanel = new ConditionPanel("", "assert", this, true, source,  
			"The \"assert\" part specifies the condition that must hold when the exception associated with " +
			"this assertion is indeed raised.");           
		fields.insertElementAt(newPanel, index);
		refresh();						
	}

	public void onResultClosed(ConditionPanel panel) {
		fields.indexOf(panel);
		// removeElement drops the first matching row, and refresh then recomputes which Delete
		// buttons are enabled.
		fields.removeElement(panel);
		refresh();
	}
	 

	public void performOn(LabelCanvas canvas, Object argument) {
        // Buttons are matched by identity; Add passes true, AddIf passes false, and Delete asks
        // the controller to remove this whole panel.
        if (canvas == addButton) {
            controller.onEventChanged(this, true);
		}
        if (canvas == addIfButton) {
        	controller.onEventChanged(this, false);
        }					
		if (canvas == deleteButton) {
			controller.onEvent(this);
        }
	}	
}
