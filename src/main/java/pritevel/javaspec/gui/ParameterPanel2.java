package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Panel;

import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.utils.gui.ColumnList;

/**
 * Lists the test data of one parameter so the user can select the values to run.
 */
class ParameterPanel2 extends Panel {

	ColumnList list = new ColumnList(4, true);

	ParameterPanel2(SingleArgumentData data, String name) {
		setLayout(new BorderLayout());
		add("North", ControlFactory.createLabel(name));
		add("Center", list);
		// A parameter without data leaves the list empty.
		if (data == null) { return; }
		for (int i = 0; i < data.size(); i++) {
			list.addItem(data.elementAt(i).label());
		}
	}

	/**
	 * Indexes of the selected values, in list order.
	 */
	public int[] selected() {
		return list.getSelectedIndexes();
	}
}
