/*
 * Edits the list of test data held for one method parameter: a header names the parameter, a list
 * shows each datum's label, and a five-button column drives add, add-from-repository, view/edit,
 * delete and delete-all. Changes made here end in update, which replaces the held
 * SingleArgumentData and rebuilds the list from it. The edit dialog and repository selector are
 * kept in fields and reused while open, and the edit dialog clears its field by calling done. A
 * null data field means the parameter has no data.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.io.IOException;

import pritevel.javaspec.io.RepositoryWriter;
import pritevel.javaspec.assertion.statement.CheckException;
import pritevel.javaspec.assertion.statement.MultiProvideData;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.gui.ColumnList;
import pritevel.javaspec.utils.gui.FrameFinder;
import pritevel.javaspec.utils.gui.LabelSetter;
import pritevel.javaspec.utils.gui.ManagedFrame;
import pritevel.javaspec.utils.gui.SelectionListener;
import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.gui.widgets.ButtonPanel;
import pritevel.javaspec.utils.gui.widgets.ConfirmDialogs;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.gui.event.TooltipManager;
import pritevel.javaspec.utils.tools.ErrorMessage;

class ParameterPanel3 extends Panel implements LabelSetter, SelectionListener, EditListener, NoArgAction
{
    /**
     * index decides editability in isEditable and is passed to the repository lookups; the buttons
     * are built from labels and tooltips_, whose order matches the cases in itemSelected.
     */
    public ParameterPanel3(String type, String name, int index, StatusListener status)
    {
        TooltipManager tooltips = GuiDefaults.handler(status);
        Panel buttons = ButtonPanel.buildButtonPanel(GuiDefaults.dialogs,
                                                     labels,
                                                     this,
                                                     tooltips,
                                                     tooltips_);
        this.index = index;
        this.Type = type;
        this.paramName = name;
        // Registers this panel as the list's item listener, so selections in the list come back
        // here.
        testDataList.setItemListener(this);
        Label typeName = ControlFactory.createLabel("Parameter: " + type + "  " + name);
        Panel header = GuiDefaults.dialogs.createHeaderPanel(tooltips,
                         "This area displays a parameter's type and its name", typeName);
        setLayout(new BorderLayout());
        add("North", header);
        add("East", buttons);
        add("Center", testDataList);
    }
    
    /**
     * Adds to the held data in place when there is some, or to a fresh SingleArgumentData
     * otherwise; a CheckException is only printed, and update runs either way so the list is
     * redrawn.
     */
    public void addDatum(SingleProvideData datum)
    {
        SingleArgumentData data = provider();
        try
        { data.add(datum); }
        catch (CheckException ex)
        { System.err.println("Provider error:" + ex); }       
        update(data);
    }
    
    /**
     * Selects the datum row named by the error, opens an editor on it if none is open, then moves
     * the editor to the error's line.
     */
    public void showError(ErrorMessage msg)
    {
        testDataList.select(msg.field());
        if (editor == null ) 
        { editSelected(); }
        editor.show();
        editor.onRowChanged(msg.field(), msg.line());
    }
    
    
    
    /**
     * Returns null when the enclosing frame is not a ManagedFrame, and the dialogs built below
     * then receive null as their frame.
     */
    ManagedFrame frame()
    {
        Frame f = FrameFinder.frame(this);
        if (f instanceof ManagedFrame) 
            return (ManagedFrame)f;
        return null;
    }

    /**
     * Copies every entry except which into a new SingleArgumentData; with three entries and which
     * 1, entries 0 and 2 remain. A which equal to the size is ignored, and an empty result is
     * stored as null.
     */
    void delete(int which)
    {
        SingleArgumentData newData = new SingleArgumentData();
        int N = (data == null) ? 0 : data.size();  
        if (which == N) return;
        for (int i = 0; i < N; ++i)
        {
            try
            { if (i != which)
                newData.add(data.elementAt(i)); }
            catch (CheckException ex)
            { System.err.println("Provider error:" + ex); }
        }
        update((newData.size() == 0) ? null : newData);
    }
    
    /**
     * Button index follows the labels array, 0 for Add New through 4 for Delete All; Delete All
     * only opens a confirmation, with this panel as the action to run. Any other index returns
     * false.
     */
    public boolean itemSelected(int item, String s)
    {
        switch(item)
        { 
            case 0: addNew(); return true;
            case 1: addFromRepository(); return true;
            case 2: editSelected(); return true;
            case 3: delete(); return true;
            case 4: 
                ConfirmDialogs.showConfirm(GuiDefaults.dialogs,
                    this,
                    this,
                    "Delete?", 
                    "This will delete all provider information for "
                    + Type + " " + paramName).show();
                return true;
        }
        return false;
    }

    /**
     * Runs on confirming Delete All: update(null) drops all data and empties the list.
     */
    public void action()
    {
        update((SingleArgumentData)null);
    }
    
    
    /**
     * A label change reopens the editor on the selected row rather than setting any text.
     */
    public void setLabelAt(int i, String s)
    { editSelected(); }	   

    public void itemSelected(SingleArgumentData datum, int which)
    { update(datum); }
    
    /**
     * Checks the new datum with the spec checker and shows the outcome in a CompileErrorDialog
     * bound to l; on IOException l is cast to Frame, so it must be one.
     */
    public void itemAdded(SingleProvideData newDatum, ErrorListener l)
    {
        try
        {
            new CompileErrorDialog(ProviderContext.getSpecChecker().checkFile(newDatum), l, 10);
        }
        catch (IOException ex)
        { ErrorHandler.handle(ex, (Frame)l); }
    }
    
    public void itemRemoved(TestCaseList l)
    { throw new NoSuchMethodError("SADOverview.checkMulti"); }
    
    /**
     * Clears the reference so the next Add New or View/Edit builds a new dialog instead of reusing
     * the closed one.
     */
    public void done(ProviderEditDialog d)
    { editor = null; }
    
    public void itemChanged(MultiProvideData data, ErrorListener l)
    { throw new NoSuchMethodError("SADOverview.checkMulti"); }
    
    
    
    /**
     * Returns the held data itself when present, so dialogs given this object change the panel's
     * data directly.
     */
    SingleArgumentData provider()
    {  
        return (data != null) ? data : new SingleArgumentData();
    }
    
    
    
    public SingleArgumentData getData()
    { return data; }
    
    /**
     * Null clears the list and leaves the panel with no data.
     */
    public void update(SingleArgumentData data)
    {
        this.data = data;
        testDataList.removeAll();
        if (data == null) return;
        for (int i = 0; i < data.size(); ++i)
        { testDataList.addItem(data.elementAt(i).label()); }
    }
    
    
    
    //======== View/Edit ============================================================
    void editSelected()
    {
        // Keeps the old editor's position so the replacement opens in the same place.
        Point p = null;
        if (editor != null)
        {  
            p = editor.getLocation();
            editor.dispose();
        }
        // With nothing selected the old editor is still disposed and no new one opens.
        int index = testDataList.getSelectedIndex();
        if (index != -1)
        {
            editor = new ProviderEditDialog(frame(), provider(),
                index, Type, paramName, this, this.index, isEditable());
            if (p != null)
            {
                editor.setLocation(p);
                editor.showFrameOnly();
            }
            else
                editor.show();
        }
    }


    /**
     * Only the first parameter (index 0) of a non-static method can be edited; all others open
     * read-only.
     */
    boolean isEditable()
    {
        if (index != 0) return false;
        if ( ProviderContext.getMethod().isStatic()) return false;  
        return true; 
    }



    /**
     * An open editor is brought forward instead of opening a second; row -1 makes the new dialog
     * add a datum rather than edit an existing one.
     */
    void addNew()
    {
        if (editor != null) 
        {
            editor.show();
            return;
        }
        ProviderEditDialog ped = new ProviderEditDialog(frame(), 
            provider(), -1, Type, paramName, this, index, isEditable());
        ped.show();
        editor = ped;
    }

    
    
    //======== Add ===============================================================     
    void addFromRepository()
    {           
        // Looks up stored data by the call generated for this parameter index and the current
        // imports.
        SingleArgumentData repData = new RepositoryWriter().getData(
            ProviderContext.getMethod().generateCall(index, ProviderContext.getImports()));
      
        String headerText = Type + " " + paramName;
        // An existing selector is refilled and shown, even when the lookup found nothing.
        if (dataDialog != null)
        {
            dataDialog.reload(repData);
            dataDialog.show();
            return;
        }
        if ( repData.size() > 0 )
        {
            RepositorySelecter rs = new RepositorySelecter(frame(), repData, this, headerText);
            rs.show();
            dataDialog = rs;
        }
        else
        {
            //---Last ditch.  Try the original Provider.
            SingleArgumentData data = ProviderContext.getRecordsAt(index);
            // Falls back to the records ProviderContext holds for this index; only when those are
            // also empty is the error shown.
            if (data != null && data.size() > 0)
            {
                RepositorySelecter rs2 = new RepositorySelecter(frame(), data, this, headerText);
                rs2.show();
                dataDialog = rs2;
                return;
            }
            MessageDialogs.error(GuiDefaults.dialogs,
                this, 
                "No Repository",
                "The repository doesn't seem to contain any " + Type + ".").show();
        }
    }
    
    /**
     * Reused between lookups; unlike editor, nothing in this class resets it.
     */
    RepositorySelecter dataDialog;
    /**
     * Open edit dialog, or null; set back to null by done.
     */
    ProviderEditDialog editor;      
    
    
    
    //============ Delete ========================================================
    void delete()
    {
        int index = testDataList.getSelectedIndex();
        if (index != -1) delete(index);
    }
    
            
            
    
    //============  Layout ======================================================
    static final String labels[] = 
    {"Add New", "Add From Repository","View/Edit", "Delete", "Delete All"};
    
    /**
     * Parallel to labels, one tooltip per button in the same order.
     */
    static final String tooltips_[] = 
    { 
        "Click here to add a new test datum for the parameter listed above.",
        "Click here to add a new test datum from the repository.",
        "Click here to edit a selected test datum.",
        "Click here to delete a selected test datum.",
        "Click here to delete all test data for this parameter."
    };
    
    ColumnList  testDataList = new ColumnList(6, false);
    String Type;
    String paramName;
    /**
     * Null when the parameter has no test data.
     */
    SingleArgumentData data;
    /**
     * Parameter index passed to the repository lookups and edit dialogs; 0 is the only value that
     * allows editing.
     */
    int index;
}
