/*
 * Shows repository test data for one argument in two lists, available and selected, lets the user
 * move entries between them, and shows the label, code and description of the entry last clicked.
 * The select array runs parallel to testItems and marks which of its entries are currently held in
 * selectedItems. populateAvailable must run before any add or remove, because it allocates that
 * array. Add hands the selected entries to the parameter panel and closes the frame. File > Delete
 * Selected asks for confirmation and then runs action(), which deletes the selected entries
 * through a RepositoryWriter and rebuilds both lists from the entries that remain.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.io.RepositoryWriter;
import pritevel.javaspec.utils.gui.ClosableFrame;
import pritevel.javaspec.utils.gui.ExpandableTextPanel;
import pritevel.javaspec.utils.gui.FrameFinder;
import pritevel.javaspec.utils.gui.MarkLayout;
import pritevel.javaspec.utils.gui.widgets.ConfirmDialogs;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.gui.TextCanvas;
import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.gui.event.ListActionListener;
import pritevel.javaspec.utils.gui.event.ListItemListener;
import pritevel.javaspec.utils.gui.event.MenuItemActionListener;
import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.reflect2.StringValue;

/** Lets the user choose repository test data and add it to a parameter
  * panel. */
class RepositorySelecter extends ClosableFrame implements NoArgAction,
                                                          ButtonActionListener,
                                                          MenuItemActionListener,
                                                          ListActionListener,
                                                            ListItemListener
{
    ///-------------------------------------------------------------------------
    SingleArgumentData testItems;
    /**
     * May be null; then no Add button is built, so sendSelected, which calls addDatum on it, is
     * not reached from a button.
     */
    ParameterPanel3 parameterPanel;
    int docSpec;
    /**
     * One flag per index of testItems, true while that entry is in selectedItems;
     * populateAvailable replaces it with a fresh all-false array.
     */
    boolean[] select;
    TextCanvas[] tcs;
    ExpandableTextPanel clf = new ExpandableTextPanel("");
    ExpandableTextPanel dlf = new ExpandableTextPanel("");
    TextField llf = new TextField("");
    Panel pnl;
    static String addLabel = "Add >";
    static String addAllLabel = "All >>";
    static String removeLabel = "< Remove";
    static String removeAllLabel = "<< All";
    static String addButtonLabel = "Add";
    static String cancel = "Cancel";
    static String spacer = "                  ";
    List availableList = GuiDefaults.dialogs.list(10, true, this, this);
    List selectedList = GuiDefaults.dialogs.list(10, true, this, this);
    /**
     * Holds the same SingleProvideData references as testItems, not copies; removeIndices depends
     * on this to clear flags by reference identity.
     */
    Vector selectedItems = new Vector();

    ///-------------------------------------------------------------------------
    /**  Writer used for deletions and an optional handler notified afterwards. */
    protected RepositoryWriter writer;
    protected NoArgAction handler;
    /**
     * With a handler set, action() passes empty imports and package to the writer and notifies the
     * handler instead of saving results through ResultsSaver.
     */
    public void setHandlers(RepositoryWriter f, NoArgAction n) {
        writer = f;
        handler = n;
    }

    ///-------------------------------------------------------------------------
    public RepositorySelecter(Frame parent, SingleArgumentData cd, ParameterPanel3 p, String s)
    {
        super(FrameFinder.findFrame(parent));
        GuiDefaults.add(this);
        GuiDefaults.styles.register(this, GuiDefaults.PLAIN);
        GuiDefaults.styles.reset(this);
        // onButtonAction and onMenuItemAction tell controls apart by comparing label strings, so
        // the labels passed with this dispatcher must equal the static label fields.
        ActionEventDispatcher dispatch = new ActionEventDispatcher(this);
        // The frame works on the value from SortedTestList, not on cd itself. Deletion later
        // replaces testItems without touching cd.
        testItems = copyArgument(cd);
        parameterPanel = p;
        llf.setEditable(false);
        clf.activeArea().setEditable(false);
        dlf.activeArea().setEditable(false);
        setTitle("Repository Selecter for "+s);
        Container a = GuiDefaults.dialogs.panel();
        a.add("North", GuiDefaults.dialogs.label(
              "Select test data to add to your test."));
        // Runs before any list event can arrive, which ensures select is allocated and sized to
        // testItems.
        populateAvailable();

        Container a2 = GuiDefaults.dialogs.panel();
            a2.add("North", GuiDefaults.dialogs.label(
               "Available "+cd.getType()+" data:"+spacer));
            a2.add("Center", availableList);
        Container a3 = GuiDefaults.dialogs.panel();
            a3.add("North", GuiDefaults.dialogs.label(
               "Selected "+cd.getType()+" data:"+spacer));
            a3.add("Center", selectedList);

        Container a4 = GuiDefaults.dialogs.panel(5, 1);
            a4.add(new Label(" "));
            a4.add(GuiDefaults.dialogs.button(addLabel, dispatch));
            a4.add(GuiDefaults.dialogs.button(addAllLabel, dispatch));
            a4.add(GuiDefaults.dialogs.button(removeLabel, dispatch));
            a4.add(GuiDefaults.dialogs.button(removeAllLabel, dispatch));

        a.add("West", a2);
        a.add("East", a3);
        a.add("Center", a4);


        Container bl = GuiDefaults.dialogs.panel();
        bl.add("West", GuiDefaults.dialogs.label("Label:"));
        bl.add("Center", llf);
        SectionPanel code = new SectionPanel(clf, clf, "Code", 0, null, "");
        SectionPanel description = new SectionPanel(dlf, dlf, "Description", 0, null, "");
        Container d = GuiDefaults.dialogs.panel(1, 0);
        // The Add button is created only when there is a panel to receive the entries.
        if (parameterPanel != null)
            d.add(GuiDefaults.dialogs.button(addButtonLabel, dispatch));
        d.add(GuiDefaults.dialogs.button(cancel, dispatch));
        setLayout(new BorderLayout());
        add("North", a);
        add("South", d);
        Container ct = GuiDefaults.dialogs.panel();
        ct.add("North", bl);
        Container ti = GuiDefaults.dialogs.panel(new MarkLayout(2, 1));
        ti.add(code);
        ti.add(description);
        ct.add("Center", ti);
        add("Center", ct);

        MenuBar mb = GuiDefaults.dialogs.menubar();
        Menu m0 = GuiDefaults.dialogs.menu("File");
        m0.add(GuiDefaults.dialogs.menuItem("Delete Selected", dispatch));
        mb.add(m0);
        setMenuBar(mb);
        pack();
    }

	/////////////////////////////////////////////////////////////////////////////
    public void reload(SingleArgumentData cd) {
	// Drops the current selection and details, the same reset action() performs after a successful
	// delete.
	testItems = copyArgument(cd);
	selectedItems = new Vector();
	llf.setText("");
	clf.setText("");
	dlf.setText("");
	populateAvailable();
	populateSelected();
    }

    ///-------------------------------------------------------------------------
    public static SingleArgumentData
    copyArgument(SingleArgumentData p)
    {
        return new SortedTestList(p).value();
    }

    ///-------------------------------------------------------------------------
    void populateAvailable() {
        // Sized to the current testItems, so every item starts out unselected.
        select = new boolean[testItems.size()];
        availableList.removeAll();
        for(int i=0; i<testItems.size(); i++) {
            SingleProvideData q = testItems.elementAt(i);
            availableList.addItem(q.label());
        }
    }

    ///-------------------------------------------------------------------------
    void populateSelected() {
        selectedList.removeAll();
        for(int i=0; i<selectedItems.size(); i++) {
            SingleProvideData q = (SingleProvideData)selectedItems.elementAt(i);
            selectedList.addItem(q.label());
        }
    }

    ///-------------------------------------------------------------------------
    /** Shows the label, code and description of the item at the given index
      * of a list. */
    void showDetails(List l, int i) {
        if (i < 0) return;
        // The index is read from testItems first and replaced by the selectedItems entry at the
        // same position when the event came from the selected list.
        SingleProvideData d = testItems.elementAt(i);
        if (l == selectedList)
            d = (SingleProvideData) selectedItems.elementAt(i);
        llf.setText(d.label());
        clf.setText(d.code());
        dlf.setText(d.description());
    }

    ///-------------------------------------------------------------------------
    /** Selects all available items and populates the selected list with them. */
    void selectAll() {
        // Skips entries already flagged, so nothing is added twice; for example, with select
        // {true, false, true} only item 1 is appended.
        for(int i=0; i<select.length; i++)
            if (select[i] == false) {
                select[i] = true;
                selectedItems.addElement(testItems.elementAt(i));
            }
        populateSelected();
    }

    ///-------------------------------------------------------------------------
    /** Selects some items of the available items and populates the selected list
        with them. */
    void addIndices(int[] indices) {
        // Positions in availableList equal positions in testItems, because populateAvailable adds
        // labels in testItems order.
        for(int j=0; j<indices.length; j++)
            if ( select[indices[j]] == false )
            {
                select[indices[j]] = true;
                selectedItems.addElement(testItems.elementAt(indices[j]));
                // Clears the highlight of each entry moved across; entries already selected keep
                // theirs.
                availableList.deselect(indices[j]);
            }
        populateSelected();
    }

    ///-------------------------------------------------------------------------
    /** Removes some items of the selected items list. */
    void removeIndices(int[] indices) {
        // Walks the indices from last to first so that, for ascending indices such as {1, 3},
        // removing position 3 first leaves position 1 pointing at the same entry.
        for (int j=indices.length-1; j>=0; j--) {
            int i = indices[j];
            // A negative index stops the loop and returns before the selected list is redrawn.
            if (i < 0) return;
            Object z = selectedItems.elementAt(i);
            selectedItems.removeElementAt(i);
            // Finds the entry's place in testItems by identity and clears its flag so Add All can
            // pick it up again.
            for (int q=0; q<testItems.size(); q++)
                if (z == testItems.elementAt(q))
                    select[q] = false;
        }
        populateSelected();
    }

    ///-------------------------------------------------------------------------
    void sendSelected() {
        // Entries reach the panel in the order they were selected.
        for(int i=0; i<selectedItems.size(); i++) {
            SingleProvideData spd = (SingleProvideData)selectedItems.elementAt(i);
            parameterPanel.addDatum(spd);
        }
    }

    ///-------------------------------------------------------------------------
    public void action() {
        // this is really a "save on delete" notification...
        SingleArgumentData ac = new SingleArgumentData();
        // Unselected entries go to ac and are kept; selected ones go to rc and are deleted. A
        // failure to add a single entry is ignored and the loop goes on.
        SingleArgumentData rc = new SingleArgumentData();
        for (int i=0; i<select.length; i++) {
            if (select[i] == false) {
                try {
                    ac.add(testItems.elementAt(i));
                }
                catch(Exception e) { }
            }
            else {
                try {
                    rc.add(testItems.elementAt(i));
                }
                catch(Exception e) { }
            }
        }

        try {
            // A default writer is created on first use when setHandlers was never called.
            if (writer == null) writer = new RepositoryWriter();

            // Without a handler, the imports and package come from ProviderContext; with one, both
            // are empty.
            writer.delete(rc,
                (handler == null)
                    ? ProviderContext.getImports()
                    : new StringValue(""),
                (handler == null)
                    ? ProviderContext.getPackage()
                    : "");
            if (handler != null)
                handler.action();
            else
                ResultsSaver.save(writer, this);
            // Reached only when delete and the follow-up step return normally; otherwise testItems
            // keeps its old entries and an error dialog reports the exception.
            testItems = ac;
            selectedItems = new Vector();
            llf.setText("");
            clf.setText("");
            dlf.setText("");
            populateAvailable();
            populateSelected();
        }
        catch(Exception e) {
            MessageDialogs.error(GuiDefaults.dialogs, this, "Delete Failed",
                "The data could not be deleted from the repository: " + e).show();
        }
    }

    ///-------------------------------------------------------------------------
    void delete() {
        // This frame is passed as the NoArgAction, so its action() method is the routine that
        // performs the deletion.
        ConfirmDialogs.showConfirm(
            GuiDefaults.dialogs, this,
            this,
            "Delete Confirmation",
            "This will delete all  data shown in the selection list from the repository.")
       .show();
    }

    ///-------------------------------------------------------------------------
    /** Moves the selected items of a list to the other list. */
    public void onListAction(List l, String s) {
        // Moves every highlighted entry of whichever list raised the event.
        if (l == availableList)
            addIndices(availableList.getSelectedIndexes());
        else if (l == selectedList)
            removeIndices(selectedList.getSelectedIndexes());
    }

    ///-------------------------------------------------------------------------
    /** Moves a single item of a list to the other list. */
    public void handleListItemAction(List l, int i, String s) {
        // Wraps the single index so the same add and remove routines serve both event kinds.
        int[] indices = new int[1];
        indices[0] = i;
        if (l == availableList) addIndices(indices);
        if (l == selectedList) removeIndices(indices);
    }

    ///-------------------------------------------------------------------------
    /** On selection change. */
    public void onListItemSelected(List l, int i) {
        // Selecting and deselecting both show the entry at i, so the details always follow the
        // last clicked row.
        showDetails(l, i);
    }

    ///-------------------------------------------------------------------------
    public void onListItemDeselected(List l, int i) {
        showDetails(l, i);
    }

    public void itemSelected(List l, int i, String s) {
        showDetails(l, i);
    }

    public void itemDeselected(List l, int i, String s) {
        showDetails(l, i);
    }

    ///-------------------------------------------------------------------------
    public void onMenuItemAction(MenuItem m, String s) {
        // Must match the label given to the menu item when the menu bar is built.
        if (s.equals("Delete Selected"))
            delete();
    }

    ///-------------------------------------------------------------------------
    public void onButtonAction(Button m, String s) {
        // Sends the selection before closing; Cancel closes without sending.
        if (s.equals(addButtonLabel)) {
            sendSelected();
            close();
        }
        if (s.equals(cancel)) {
            close();
        }
        if (s.equals("DELETE SELECTED"))
            delete();
        if (s.equals(addLabel))
            addIndices(availableList.getSelectedIndexes());
        if (s.equals(addAllLabel))
            selectAll();
        if (s.equals(removeLabel))
            removeIndices(selectedList.getSelectedIndexes());
        // The new empty vector and the fresh all-false array from populateAvailable together
        // return every entry to the available side.
        if (s.equals(removeAllLabel)) {
            selectedItems = new Vector();
            populateAvailable();
            populateSelected();
        }
    }

}
