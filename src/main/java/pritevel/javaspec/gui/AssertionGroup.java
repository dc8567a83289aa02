/*
 * Shows a scrollable list of exception-assertion panels, one per entry of an AssertionList, and
 * turns them back into an AssertionList. populate creates each ExceptionAssertionPanel, and the
 * panel adds itself to this box in its own constructor; the assertions vector records the same
 * panels in display order. Panels report their buttons through EventCallback: onEvent removes a
 * panel, and onEventChanged inserts a blank one after it. value() reads every panel in vector
 * order.
 */
package pritevel.javaspec.gui;

import java.awt.Component;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.AssertionList;
import pritevel.javaspec.utils.gui.ResizableContainer;
import pritevel.javaspec.utils.gui.ScrollBox;
import pritevel.javaspec.utils.gui.StatusListener;

/**
 * A container for assertion groups.  An assertion group is a group/list of 
 * one or more statements that assert truths based on an exception.
 */
class AssertionGroup extends ScrollBox implements ResizableContainer, EventCallback {
    /**
     * Holds the same panels as the box's children in the same order; deleteItem and value() index
     * into it, so both must change together.
     */
    Vector            assertions = new Vector();
	int               count;

	StatusListener source;
	
	public AssertionGroup(AssertionList as, int scrollIndex, StatusListener source_) {
		super(as.size(), scrollIndex); 
		source = source_;
		populate(as);
	}
	public void reload(AssertionList as) {
		// Removing from the last child down keeps the indices of children not yet removed stable.
		for(int i = getChildCount() - 1; i >= 0; i--) {
			remove(getChild(i));
		} 
		// A fresh vector keeps value() from reading panels that were just removed.
		assertions = new Vector();
		populate(as);
	}
	void populate(AssertionList as) {
		count = as.size();
		  
		for(int i = 0; i < count; i++) {
			// The panel adds itself to this box in its constructor, so only the vector needs
			// updating here.
			AssertionsPanel p = new ExceptionAssertionPanel(as.elementAt(i), this, this, ProviderContext.getMethod(), source); 
			 
			assertions.addElement(p);			 
		} 
	}
	 
	public void deleteItem(int groupNumber, int assertionNumber) {
		// groupNumber picks the panel and assertionNumber the row inside it; the cast holds
		// because only ExceptionAssertionPanels are stored.
		ExceptionAssertionPanel p = (ExceptionAssertionPanel)assertions.elementAt(groupNumber);
		p.deleteAssertion(assertionNumber);
	}
	public AssertionList value() {
		AssertionList list = new AssertionList();
		for(int i = 0; i < assertions.size(); i++) {
			ExceptionAssertionPanel p = (ExceptionAssertionPanel)assertions.elementAt(i);
			list.add(p.value());	
		} 
		return list;
	}
	public void onEvent(AssertionsPanel panel) {
		// The vector and the child list change under the AWT tree lock so layout never sees one
		// without the other.
		synchronized(getTreeLock()) {
			assertions.removeElement(panel);
			remove(panel);
			scrollToIndex(getScrolledIndex());
		}
	}
	public void onEventChanged(AssertionsPanel panel, boolean addAssert) {	 
		synchronized(getTreeLock()) {
			int idx = 0;
			int index = 0;
			if (panel != null) {
				// Example: a panel at child 2 and vector slot 2 puts the new panel at child 3 and
				// slot 3; a null panel puts it at position 0 of both.
				index = 1 + indexOf(panel);
				idx = 1 + assertions.indexOf(panel);
			}
			 
			assertions.insertElementAt(new ExceptionAssertionPanel(this, this, index, ProviderContext.getMethod(), source), idx); 
		} 
	}
	public void addAssertion(boolean includeIf) {
		// Adds a blank panel at the top through the same path the Add buttons use.
		onEventChanged(null, false);
	}
	 
	public void grow(Component comp)	{
		setVisible(3);
	}
	public void shrink(Component comp)	{
		setVisible(2); 
	}
	/**
	 * Counts the live panels, not the count field from the last populate.
	 */
	public int contents() {
		return assertions.size();
	}
}
