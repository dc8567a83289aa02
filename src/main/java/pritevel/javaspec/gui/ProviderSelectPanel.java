/*
 * Panel showing the labels of MultiData providers in a ColumnList and turning the current
 * selection into string codes added to a caller's Vector.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.utils.gui.ColumnList;

class ProviderSelectPanel extends Panel { 

	ColumnList list = new ColumnList(6, true);
	
	ProviderSelectPanel(TestCaseList tests) {
		setLayout(new BorderLayout());
		add("North", ControlFactory.createLabel("MultiData Providers"));
		add("Center", list);
		// A null list still leaves the header and an empty list in place.
		if (tests == null) { return; }
		for (int i=0; i< tests.size(); i++) {
			list.addItem(tests.elementAt(i).label()); 
		}
	}
	
	// Adds an "M <index> 0" entry for each selected provider
	public void collectSelected(Vector data) {
		// E.g. selecting rows 0 and 2 adds "M 0 0" and "M 2 0".
		int[] selections = list.getSelectedIndexes();
		for (int i=0; i<selections.length; i++) {
			data.addElement("M " + selections[i] + " 0");
		}
	}
	
	
}
