/*
 * Panel for editing the cases of one TestCaseList: a ColumnList shows each case's label, and four
 * buttons add a case, edit one, delete one or delete all. Button clicks arrive in itemSelected and
 * are dispatched by label text, so the labels array doubles as the command names. At most one
 * ProviderEditDialog is open at a time, and editDialog holds it until the dialog calls done. Every
 * change to the data goes through update, which replaces the list and redraws the labels.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.io.IOException;

import pritevel.javaspec.assertion.statement.MultiProvideData;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.utils.gui.ColumnList;
import pritevel.javaspec.utils.gui.FrameFinder;
import pritevel.javaspec.utils.gui.LabelSetter;
import pritevel.javaspec.utils.gui.ManagedFrame;
import pritevel.javaspec.utils.gui.SelectionListener;
import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.gui.event.TooltipManager;
import pritevel.javaspec.utils.gui.widgets.ButtonPanel;
import pritevel.javaspec.utils.gui.widgets.ConfirmDialogs;
import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.tools.ErrorMessage;

class TestDataEditorPanel extends Panel
    implements LabelSetter, SelectionListener,
	       EditListener, NoArgAction {
    
    /**
     * Order matters: itemSelected looks commands up by index, and the same strings label the
     * buttons.
     */
    final static String[]	labels =
    { "Add New", "View/Edit", "Delete", "Delete All" };
    final static String[]	tooltips =
    {
	"Click here to add a new test datum.",
	"Click here to edit the selected test datum.",
	"Click here to delete the selected test datum.",
	"Click here to delete all test data for this parameter."
    };
    
    /**
     * Shows one label per entry of data in the same order, so a list index is also a data index.
     */
    ColumnList		list =
	new ColumnList (6, false);
    TestCaseList		data;
    
    RepositorySelecter	chooser;
    ProviderEditDialog	editDialog;
    
    public TestDataEditorPanel (StatusListener l) {
	TooltipManager		themanager =
	    GuiDefaults.handler (l);
	
	// the buttons
	Panel	far =
	    ButtonPanel
		.buildButtonPanel
		(GuiDefaults.dialogs,
		 labels, this, themanager, tooltips);
	
	list.setItemListener (this);
	
	// now, a label
	Label		label =
	    ControlFactory.createLabel ("Test Data for Multiple Parameters");
	
	Panel		labelPanel =
	    GuiDefaults.dialogs
		.createHeaderPanel (themanager,
				    "Write code to produce test data.",
				    label);
	
	
	// Now arrange
	setLayout (new BorderLayout());
	
	add ("North", labelPanel);
	add ("East", far);
	add ("Center", list);
    }
    
    
    void delete () {
	int	index = list.getSelectedIndex();
	
	if (index != -1)
	    delete (index);
    }
    
    
    /**
     * If a dialog is already open it is shown again instead, even when another row is now
     * selected; with no selection nothing opens.
     */
    void editSelected () {
	if (editDialog != null) {
	    // reuse the open dialog
	    editDialog.show();
	} else {
	    int	index = list.getSelectedIndex();
	    ProviderEditDialog	d;
	    if (index != -1) {
		d = new ProviderEditDialog
		    (frame(), data, index,
		     ProviderContext.getMethod(), this);
		d.show();
		
		editDialog = d;
	    }
	}
    }
    
    
    void addNew () {
	if (editDialog != null) {
	    editDialog.show();
	} else {
	    ProviderEditDialog	d;
	    
	    // Opens the shared editor with index -1 in place of a selected row.
	    d = new ProviderEditDialog
		(frame(), data, -1,
		 ProviderContext.getMethod(), this);
	    d.show();
	
	    editDialog = d;
	}
    }
    
    
    ManagedFrame frame () {
	Frame	itsFrame =
	    FrameFinder.frame (this);
	
	// Null when the panel is not inside a ManagedFrame.
	return (itsFrame instanceof ManagedFrame)
	    ? (ManagedFrame)itsFrame
	    : null;
    }
    
    
    /**
     * Builds a new list without the entry at index and installs it through update; an index
     * outside 0 to size-1 copies every entry.
     */
    void delete (int index) {
	TestCaseList	newList =
	    new TestCaseList();
	int		count =
	    data.size();
	for (int n = 0;
	     n < count;
	     n++) {
	    if (n != index)
		newList.add (data.elementAt (n));
	}
	
	update (newList);
    }
    
    
    public boolean itemSelected (int index, String label) {
	if (label.equals (labels[1])) {
	    editSelected();
	    return true;
	} else if (label.equals (labels[0])) {
	    addNew();
	    return true;
	} else if (label.equals (labels[2])) {
	    delete();
	    return true;
	} else if (label.equals (labels[3])) {
	    (ConfirmDialogs.showConfirm
	     (GuiDefaults.dialogs, this,
	      this,
	      "Delete?",
	      "This will delete all MultiData provider information."))
		.show();
	    return true;
	}
	return false;
    }
    
    
    /**
     * This panel is handed to the Delete All confirm dialog as its action, and running it replaces
     * the data with an empty list.
     */
    public void action () {
	update (new TestCaseList());
    }
    
    
    public void setLabelAt (int index, String string) {
	editSelected();
    }

    /**
     * Selects the error's row, opens or reuses the editor, then moves the editor to the error's
     * line.
     */
    public void showError (ErrorMessage m) {
	list.select (m.field());
	if (editDialog == null)
	    editSelected();
	editDialog.show();
	editDialog.onRowChanged (m.field(), m.line());
    }
    
    
    /**
     * A null list clears the display and leaves data null.
     */
    public void update (TestCaseList newList) {
	data = newList;
	list.removeAll();
	
	if (data == null)
	    return;
	
	for (int n = 0;
	     n < data.size();
	     n++)
	    list.addItem (data.elementAt (n)
				       .label());
    }
    

    public TestCaseList getData()
    {
	return data;
    }
    
    public void itemSelected(SingleArgumentData cases, int index)
    {
		throw new NoSuchMethodError("SADOverview.singlePutback");
    }
    
    public void itemRemoved(TestCaseList cases)
    {
	update(cases);
    }
    
    
    public void itemAdded(SingleProvideData datum, ErrorListener parent)
    {
		throw new NoSuchMethodError("SADOverview.checkSingle");
    }
    
    /**
     * Checks the edited case with the spec checker and shows the results in a CompileErrorDialog
     * over parent; an IOException is handled with parent cast to a Frame.
     */
    public void itemChanged (MultiProvideData datum,
			     ErrorListener parent)
    {
	try {
	    new CompileErrorDialog
		(ProviderContext.getSpecChecker()
		 .checkCase (datum),
		 parent, 10);
	} catch (IOException e) {
	    ErrorHandler.handle (e, (Frame)parent);
	}
    }

    /**
     * Called when the editor closes, so the next add or edit opens a fresh dialog.
     */
    public void done (ProviderEditDialog dialog) {
	editDialog = null;
    }
}
