/*
 * A frame for adding or editing data-provider code, either in a list of MultiProvideData entries
 * (first constructor) or in a SingleArgumentData record list (the others). An index of -1 opens
 * add mode; otherwise the fields are preloaded from the item at index, and Previous and Next walk
 * the list. Each button that moves or closes first calls save, which checks the fields, adds or
 * replaces the item in a rebuilt list and hands the whole list to the EditListener through commit.
 * Check sends the item built from the fields to the listener without storing it.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import pritevel.javaspec.assertion.statement.CheckException;
import pritevel.javaspec.assertion.statement.MultiProvideData;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.utils.codegen.Primitives;
import pritevel.javaspec.utils.gui.ClosableFrame;
import pritevel.javaspec.utils.gui.ExpandableTextPanel;
import pritevel.javaspec.utils.gui.ManagedFrame;
import pritevel.javaspec.utils.gui.MarkLayout;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.gui.widgets.PanelFactory;
import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.gui.event.TextFieldListener;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.tools.ErrorMessage;

class ProviderEditDialog extends ClosableFrame
       implements ErrorListener, ButtonActionListener, TextFieldListener {
		
	// Data
	int index;
	/**
	 * Selects the entries and method data or the records, className and providerIndex data; only
	 * the MultiData constructor sets it true.
	 */
	boolean multiData = false;
	/**
	 * True while adding new items; onRowChanged clears it and switches to edit mode.
	 */
	boolean addMode = false;
	SingleArgumentData records;
	TestCaseList entries;
	MethodDescriptor method;

	EditListener callback;
	int providerIndex;
	String className;
	/**
	 * Item count when the dialog opened, plus one per added item; replaceEntry and replaceRecord
	 * copy exactly this many items, and next stops at it.
	 */
	int entryCount;
 
	//  User Interface
	ExpandableTextPanel codeField = 
			new ExpandableTextPanel(GuiDefaults.dialogs, "");
    ExpandableTextPanel descriptionField = 
			new ExpandableTextPanel(GuiDefaults.dialogs, "");
    ActionEventDispatcher listener = new ActionEventDispatcher(this);
    TextField labelField = 
            GuiDefaults.dialogs.textField("", listener);

	// Buttons
	Button previousButton = GuiDefaults.dialogs.button("Previous", listener);
	Button checkButton = GuiDefaults.dialogs.button("Check Code", listener);
	Button doneButton = GuiDefaults.dialogs.button("Done", listener);
	Button cancelButton = GuiDefaults.dialogs.button("Cancel", listener);
	Button nextButton = GuiDefaults.dialogs.button("Next", listener);
	Button addAnotherButton = GuiDefaults.dialogs.button("Add Another", listener);

	Button fullRandomButton = GuiDefaults.dialogs.button("Full Random", listener);
	Button exactRandomButton = GuiDefaults.dialogs.button("Exact Random", listener);
	Button guidedRandomButton = GuiDefaults.dialogs.button("Guided Random", listener);
	Button exceptObjectButton = GuiDefaults.dialogs.button("Excep-Object", listener);
	Button protoObjectButton = GuiDefaults.dialogs.button("Proto-Object", listener);


	//==========================================================================
	// Interface Listeners

	public void onError(ErrorMessage error) {
		// Moves the code area's selection to the line the error reports.
		TextSelection.selectLine(codeField.activeArea(), error.line());
	}

	//==========================================================================
	// Construction

    Panel buttonPanel = GuiDefaults.dialogs.panel(1, 0);
    String title = "";


	/**
	 * Moves to the given row, leaving add mode first if needed by rebuilding the button row with
	 * the edit-mode buttons; col then picks the line to select in the code area.
	 */
	public void onRowChanged(int index, int col) {		
		if (addMode) {
    		buttonPanel.removeAll();
    		buttonPanel.add(previousButton);
    		buttonPanel.add(checkButton);
    		buttonPanel.add(doneButton);
    		buttonPanel.add(cancelButton);
    		buttonPanel.add(nextButton);
			addMode = false;
			setTitle(title + " Edit Mode");
		}
		this.index = index;
		reload();
		TextSelection.selectLine(codeField.activeArea(), col);
	}

	public ProviderEditDialog(
			ManagedFrame parent, 
			TestCaseList entries, 
			int index, 
			MethodDescriptor method,
			EditListener callback) {
		super(parent);

		GuiDefaults.add(this);
		GuiDefaults.styles.register(this, GuiDefaults.PLAIN);
		GuiDefaults.styles.reset(this);

		this.method = method;
		this.callback = callback;
		this.entries = entries;
		multiData = true;
		entryCount = this.entries.size();
		this.index = index;
		// -1 selects add mode, in which nothing is preloaded and Add Another takes the place of
		// Previous and Next.
		if (index == -1) {
			addMode = true;
			index = entries.size();
		}
		setTitle("MultiData" + (addMode ? " Add " : " Edit ") + "Mode");
		title = "MultiData";
		
		// Header
		String text = "Enter " + (addMode ? "new" : "any changes to");
		text += " MultiData provider:\n";
		// Lists each method parameter as a type-and-name line under the prompt, e.g. an int named
		// count gives "int count;".
		for (int i = 0; i < method.getParamCount(); i++) {
			text += method.getParamType(i) + " " + method.getParamName(i) + ";\n"; 
		}
		// Edit mode preloads the fields from the stored entry. elementAt expects every item in
		// entries to be a MultiProvideData.
		if (!addMode) {
			MultiProvideData entry = 
				this.entries.elementAt(this.index);
    		labelField.setText(entry.label());
    		codeField.setText(entry.code());
    		descriptionField.setText(entry.description());
		}
		Panel head = PanelFactory.createLabelPanel(GuiDefaults.dialogs, text);
		Container header = GuiDefaults.dialogs.panel();
		header.add("North", head);
		header.add("West", GuiDefaults.dialogs.label("Label:"));
		header.add("Center", labelField);
		
		// Body
		Container body = 
		        GuiDefaults.dialogs.panel(new MarkLayout(2, 1));
        
        SectionPanel codePanel = 
                new SectionPanel(
                        codeField,
                        codeField,
                        "Code",
                        0, null, "");
		body.add(codePanel);
        
        SectionPanel descriptionPanel = 
                new SectionPanel(
                        descriptionField,
                        descriptionField,
                        "Description", 
                        0, null, "");
        body.add(descriptionPanel);
		
		
        // Buttons
        if (!addMode) { buttonPanel.add(previousButton); }
		buttonPanel.add(checkButton);
		if (addMode) { buttonPanel.add(addAnotherButton); }
		buttonPanel.add(doneButton);
		buttonPanel.add(cancelButton);
		if (!addMode) { buttonPanel.add(nextButton); }

		// Full layout
		setLayout(new BorderLayout());
		add("North", header);
		add("South", buttonPanel);
		add("Center", body);
		pack();
		
	}
	
	public ProviderEditDialog(
			ManagedFrame parent, 
			SingleArgumentData records, 
			int index,
			String className,
			String methodName, 
			EditListener callback, 
			int providerIndex ) {
		this(parent, records, index, className, methodName, callback, providerIndex, false);
	}

	
	public ProviderEditDialog(
			ManagedFrame parent, 
			SingleArgumentData records, 
			int index,
			String className,
			String methodName, 
			EditListener callback, 
			int providerIndex, boolean display ) {
		super(parent);
		this.callback = callback;
		this.providerIndex = providerIndex;
		this.index = index;
		this.records = records;
		entryCount = this.records.size();
		this.className = className;
		if (index == -1) {
			addMode = true;
			index = records.size();
		}
		setTitle(className + " " + methodName + (addMode ? " Add " : " Edit ") + "Mode");
		title = className + " " + methodName;
		
		if (!addMode) {
			SingleProvideData record = 
				this.records.elementAt(this.index);
    		labelField.setText(record.label());
    		codeField.setText(record.code());
    		descriptionField.setText(record.description());
		}

		// Header
		Label head = GuiDefaults.dialogs.label("Enter " + (addMode ? "new" : "any changes to") + " data provider" + " for " + className + " " + methodName);
		Container header = GuiDefaults.dialogs.panel();
		header.add("North", head);
		header.add("West", GuiDefaults.dialogs.label("Label:"));
		header.add("Center", labelField);
		
		// Body
		Container body = GuiDefaults.dialogs.panel(new MarkLayout(2, 1));
		SectionPanel codePanel = 
		        new SectionPanel(
		                codeField,
		                codeField,
		                "Code",
		                0, null, "");
		body.add(codePanel);
		SectionPanel descriptionPanel = 
		        new SectionPanel(
		                descriptionField,
		                descriptionField,
		                "Description",
		                0, null, "");
		body.add(descriptionPanel);
		
        
        // Buttons
        buttonPanel.setLayout(new GridLayout(1, 0));
        if (!addMode) { buttonPanel.add(previousButton); }
		buttonPanel.add(checkButton);
		if (addMode) { buttonPanel.add(addAnotherButton); }
		buttonPanel.add(doneButton);
		buttonPanel.add(cancelButton);
		if (!addMode) { buttonPanel.add(nextButton); }

		// Full layout
		setLayout(new BorderLayout());
		add("North", header);
		add("South", buttonPanel);
		add("Center", body);
		pack();
	}

	//==========================================================================
	// Type checks

	static boolean isValidType(String type) {
		
		//  Built in primitive wrappers
		if (Primitives.toWrapperName(type) != null) {
			// Any name for which Primitives.toWrapperName gives a wrapper is accepted first.
			return true;
		}
		// Any name ending in ']' counts as an array type whatever its element type, e.g. "Foo[]"
		// is accepted.
		if (type.endsWith("]")) {
			// Array type
			return true;
		}
		if (type.equals("String") || type.equals("java.lang.String")) {
			return true;
		}
		// Only wrapper-backed names, array types and String pass; a name such as "Object" is
		// rejected.
		return false;
	}

	//==========================================================================
	// Action
	
	SingleProvideData buildRecord() {
		// Builds a record from the current text of the three fields, tagged with the dialog's
		// className.
		return new SingleProvideData(
		        labelField.getText(),
				codeField.getText(), 
				descriptionField.getText(),
				className);
	}

	/**
	 * MultiData counterpart of buildRecord, tagged with the method instead of a class name.
	 */
	MultiProvideData buildEntry() {
		return new MultiProvideData(
		        labelField.getText(),
				codeField.getText(), descriptionField.getText(),method);
	}

	void cancel() {
		// Disposes first, then reports through done so the listener can let go of this dialog;
		// Done, Cancel and window close all end here.
		dispose();
		callback.done(this);
	}
	
	boolean save() {
    	// An empty label or code blocks saving with an error dialog; the description may be empty.
    	if ( labelField.getText().equals("") ||
    	     codeField.getText().equals("")) {
			MessageDialogs.error(GuiDefaults.dialogs, this, 
				"Must have label and code to save!").show();
			return false;	
		}
				
		try {
			// Add mode appends and bumps entryCount; edit mode rebuilds the list with the item at
			// index replaced. A CheckException skips commit and returns false.
			if (addMode) {
				if (multiData) { entries.add(buildEntry()); }
				else { records.add(buildRecord()); }
				entryCount++;
			}
			else {
				if (multiData) { replaceEntry(); }
				else { replaceRecord(); }
			}
		} catch (CheckException e) {
			MessageDialogs.error(GuiDefaults.dialogs, this,
				"Record failed the check and was not saved!").show();
			return false;
		}
		commit();
		return true;
	}
	
	void replaceEntry() {
		// Copies the first entryCount entries into a new list with an entry built from the fields
		// at index, e.g. entryCount 3 and index 1 gives old 0, new, old 2; the new list then
		// replaces entries.
		TestCaseList newEntries = new TestCaseList();
		for (int i=0; i<entryCount; i++) {
			if (i != index) {
				newEntries.add(entries.elementAt(i));
			}
			else {
				newEntries.add(buildEntry());  
			}
		}
		entries = newEntries;
	}
 
	void replaceRecord() throws CheckException {
		// Same rebuild as replaceEntry, for single-data records.
		SingleArgumentData newRecords = new SingleArgumentData();
		for (int i=0; i<entryCount; i++) {
			if (i != index) {
				newRecords.add(records.elementAt(i));
			}
			else {
				newRecords.add(buildRecord());
			}
		}
		records = newRecords;
	}

	void commit() {
		// Hands the whole updated list to the listener: itemRemoved for MultiData entries,
		// itemSelected with providerIndex for records.
		if (multiData) {
			callback.itemRemoved(entries);
		}
		else {
			callback.itemSelected(records, providerIndex);
		}
	}
    
	void check() {
		// Sends an item built from the fields to the listener along with this dialog; the stored
		// list is not touched.
		if (multiData) {
			callback.itemChanged(buildEntry(), this);
		}
		else {
			callback.itemAdded(buildRecord(), this);
		}
	}

	/**
	 * Loads label, code and description from the item at index, overwriting any unsaved text in
	 * the fields.
	 */
	void reload() {
		
		if (multiData) {
			MultiProvideData entry = 
				entries.elementAt(index);
			labelField.setText(entry.label());
			codeField.setText(entry.code());
			descriptionField.setText(entry.description());
		}
		else {
			SingleProvideData record = 
				records.elementAt(index);
			labelField.setText(record.label());
			codeField.setText(record.code());
			descriptionField.setText(record.description());
		}

		
	}
	
	void next() {
		index++;
		// In add mode the fields are cleared for the next new item; in edit mode index is stepped
		// back at the end of the list, so Next on the last item stays there without reloading.
		if (addMode) {
			labelField.setText("");
			codeField.setText("");
			descriptionField.setText("");
			labelField.requestFocus();
		}
		else if (index >= entryCount) {
			index--;
		}
		else { reload(); }
	}
	
	void previous() {
		// Stops at 0 but always reloads, so Previous on the first item just reloads it.
		if (index > 0) {
			index--;
		}
		reload();
	}
	
	void fillReturnStatement() {
		
		// Only done for single data providers
		if (multiData) { return; }
		// When the code is empty and the label is null, true, false or a number, the code becomes
		// a one-line return, e.g. label 3.5 fills "return(3.5);". MultiData dialogs return early
		// and are left alone.
		String label = labelField.getText();
		if (codeField.getText().equals(""))	{
			if (label.equals("null") || 
					label.equals("false") || 
					label.equals("true") ||
					isNumeric(label)) {
				codeField.setText("return(" + label + ");\n");
			}
		}
		
		
	}

	boolean isNumeric(String text) {
		// Anything Double.valueOf accepts counts, so "1e3" and "NaN" are numeric too.
		try{
			Double.valueOf(text);
			return true;	
		}
		catch(NumberFormatException e) { return false; }
	}

	public void onButtonAction(Button source, String label) {

		// Previous, Add Another, Done and Next act only when save succeeds, so a failed save keeps
		// the current item; Check and Cancel never save.
		if (source == previousButton) {
			if (save()) { previous(); }
		}
		if (source == checkButton) { check(); }
		if (source == addAnotherButton) {
			if (save()) { next(); }
		}
		if (source == doneButton) {
			if (save()) { cancel(); }
		}
		if (source == cancelButton) { cancel(); }
		if (source == nextButton) {
			if (save()) { next(); }
		}
	}

	public void onTextFieldAction(TextField source, String text) {
		// Enter in the label field may fill a return statement, then moves focus to the code.
		fillReturnStatement();
		codeField.requestFocus();
	}
	
	public void close() {
		// Closing the window acts like Cancel, dropping unsaved edits.
		cancel();
	}
}
