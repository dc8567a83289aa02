package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Panel;
import java.util.Vector;

import pritevel.javaspec.utils.gui.ChoicePanel;
import pritevel.javaspec.utils.gui.ColumnList;
import pritevel.javaspec.utils.gui.OptionGroup;
import pritevel.javaspec.utils.gui.ResizableContainer;
import pritevel.javaspec.utils.gui.SelectionListener;
import pritevel.javaspec.utils.gui.widgets.ConfirmDialogs;
import pritevel.javaspec.utils.gui.widgets.FormDialog;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.gui.widgets.TextInputDialog;
import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.callbacks.StringAction;
import pritevel.javaspec.utils.callbacks.StringArrayAction;
import pritevel.javaspec.utils.callbacks.StringArrayJoiner;
import pritevel.javaspec.utils.regex.JavaProperty;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.ParseException;
import pritevel.javaspec.utils.utils.StringUtils;

// Description:
// Provide a GUI interface to specify a list of parameters.

/**
 * A panel that lists parameters with the types and provides option to add, delete and modify them.
 */
public class ParameterPanel extends Panel implements SelectionListener, NoArgAction, StringAction, StringArrayAction, StringArrayJoiner, ResizableContainer {
    /**
     * Row i of list always shows element i of parameters as "type  name"; every edit below changes
     * both at the same index so they stay aligned.
     */
    ColumnList list = new ColumnList(4, false);
    Vector parameters = new Vector();

    // Label/encoding of the buttons in the buttons panel
    static final String[] labels = {
        "Add New", "Edit Name", "Edit Type", "Delete", "Delete All"
    };
    /**
     * Must stay in the same order as labels. itemSelected picks the action by the label at each
     * index, so reordering labels changes what each button does.
     */
    static final String[] tooltips = {
        "Click here to add a new parameter to the test.",
        "Click here to edit the selected parameter's name.",
        "Click here to edit the selected parameter's type.",
        "Click here to delete a selected parameter.",
        "Click here to delete all parameters for this test."
    };

    TestEditor owner; // editor which contains this
    TestDataEditor listener;

    public void setActive(boolean state) {
    }

    public int contents() {
        return parameters.size();
    }

    public ParameterPanel(TestEditor owner, TestDataEditor target) {
        listener = target;
        this.owner = owner;
        setLayout(new BorderLayout());
        add("Center", list);
        ChoicePanel cp = new OptionGroup(labels, this.owner, tooltips);

        cp.setListener(this);
        add("East", cp);
    }

    /**
     * names and types are parallel arrays; a types array shorter than names throws
     * ArrayIndexOutOfBoundsException, and extra types are ignored.
     */
    public ParameterPanel(TestEditor owner, TestDataEditor target, String[] names, String[] types) {
        this(owner, target);

        // Initialize the parameter list and the panel's display to reflect
        // the new parameters.
        for (int i = 0; i < names.length; i++) {
            JavaProperty prop = new JavaProperty(types[i], names[i]);
            this.parameters.addElement(prop);
            this.list.addItem(types[i] + "  " + names[i]);
        }
    }

    /**
     * Both the model and the display are cleared and refilled; the data editor is not notified.
     */
    public void reload(String[] names, String[] types) {
        this.list.removeAll();
        this.parameters.removeAllElements();
        for (int i = 0; i < names.length; i++) {
            JavaProperty prop = new JavaProperty(types[i], names[i]);
            this.parameters.addElement(prop);
            this.list.addItem(types[i] + "  " + names[i]);
        }
    }

    /**
     * Callback for when a button is clicked.
     */
    public boolean itemSelected(int index, String button) {
        int selection = this.list.getSelectedIndex();
        // Checked before the selection test so Delete All works with nothing selected. The mode is
        // set first because the confirm dialog answers through action(), which reads it.
        if (button.equals(labels[4])) {
            this.mode = DELETE_ALL;
            String message = "This will delete all provider information for this test";
            ConfirmDialogs.showConfirm(GuiDefaults.dialogs, this, this, "Delete?", message).show();
            return true;
        }

        // New parameter doesn't require a selection.
        if (button.equals(labels[0])) {
            // Leaves mode as it was; the form answers through action(String[]), which does not
            // read it.
            showNewDialog(selection);
            return true;
        } // The remaining operations require a selection
        else if (selection == -1) {
            MessageDialogs.error(GuiDefaults.dialogs, this.owner, "Make Selection First.").show();
            return true;
        } else if (button.equals(labels[2])) {
            showModifyDialog(selection);
            return true;
        } else if (button.equals(labels[3])) {
            delete(selection);
            return true;
        } else if (button.equals(labels[1])) {
            showRenameDialog(selection);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Order matters: action(String[]) reads the first field as the type and the second as the
     * name.
     */
    static final String[] fieldLabels = {
        "Type:", "Name:"
    };

    /**
     * Show dialog to specify new parameter info.
     */
    void showNewDialog(int insertAt) {
        // New parameters are added at the end when nothing is selected
        this.pendingIndex = insertAt == -1 ? parameters.size() : insertAt;
        // With a selection, the new parameter goes before it: with three parameters and row 1
        // selected, it lands at 1 and the old row 1 moves to 2.
        Dialog dia = FormDialog.createDialog(GuiDefaults.dialogs, this.owner, this, "New Parameter", "Enter the data for the new parameter:", fieldLabels, this);
        dia.show();
    }

    public String join(String[] values) {
        return null;
    }

    /**
     * Callback for when the New Parameter dialog is completed.  Add a new
     * parameter to the list and notify the data editor.
     */
    public void action(String[] newData) {
        JavaProperty prop = new JavaProperty(newData[0], newData[1]);
        // Inserted at the same index in the model and the list, and the data editor is told which
        // position was added.
        this.parameters.insertElementAt(prop, this.pendingIndex);
        this.list.addItem(newData[0] + "  " + newData[1], this.pendingIndex);
        listener.disableProvider(this.pendingIndex);
    }

    void showRenameDialog(int index) {
        JavaProperty param = (JavaProperty) this.parameters.elementAt(index);
        // The reply comes later through action(String), so the mode and the index are saved now.
        this.mode = RENAME;
        this.pendingIndex = index;
        Dialog gd = TextInputDialog.createDialog(GuiDefaults.dialogs, this.owner, this, "Rename", "Edit the name of the parameter", param.getName());
        gd.show();
    }

    void showModifyDialog(int index) {
        JavaProperty param = (JavaProperty) this.parameters.elementAt(index);
        this.mode = MODIFY;
        this.pendingIndex = index;
        Dialog gd = TextInputDialog.createDialog(GuiDefaults.dialogs, this.owner, this, "Modify", "Edit the type of the parameter - this can invalidate test data.", param.getType());
        gd.show();
    }

    /**
     * Process the name or type change specified via the rename or modify dialog
     * by changing the parameter.
     */
    public void action(String name) {
        // Any other mode leaves the parameter unchanged. A new JavaProperty replaces the old one,
        // keeping its type.
        if (this.mode == RENAME) {
            JavaProperty param = (JavaProperty) this.parameters.elementAt(this.pendingIndex);
            JavaProperty update = new JavaProperty(param.getType(), name);
            this.parameters.setElementAt(update, this.pendingIndex);
            this.list.replaceItem(param.getType() + "  " + name, this.pendingIndex);
        } else if (this.mode == MODIFY) {
            JavaProperty param = (JavaProperty) this.parameters.elementAt(this.pendingIndex);
            // Only the type changes; the name and any provider data stay as they were.
            JavaProperty update = new JavaProperty(name, param.getName());
            this.parameters.setElementAt(update, this.pendingIndex);
            this.list.replaceItem(name + "  " + param.getName(), this.pendingIndex);
        }
    }

    /**
     * Get confirmation to delete the given item.
     * @param index index of parameter/provider to delete
     */
    void delete(int index) {
        String what = list.getItem(index);
        this.mode = DELETE;
        this.pendingIndex = index;
        String message = "This will delete all provider information for the parameter: " + what;
        ConfirmDialogs.showConfirm(GuiDefaults.dialogs, this, this, "Delete?", message).show();
    }

    /**
     * Callback if the delete request is confirmed.  Delete the parameter/provider
     * or delete all parameters.
     */
    public void action() {
        // Shared by both delete confirmations; mode tells them apart, and RENAME or MODIFY do
        // nothing here.
        if (this.mode == DELETE_ALL) {
            this.parameters.removeAllElements();
            this.list.removeAll();
            listener.reset();
        } else if (this.mode == DELETE) {
            this.parameters.removeElementAt(pendingIndex);
            this.list.delItem(this.pendingIndex);
            listener.removeProvider(pendingIndex);
        }
    }

    /**
     * Return an MethodDescriptor based on the parameters defined so far.
     * The returned method descriptor will have a return type of void
     * and be public.  The name is prefixed with "SEQ_".
     */
    public MethodDescriptor buildSpec(String thisname, String packag, String new_name) {
        // A name that sanitizes to "foo" yields "SEQ_foo".
        String name = "SEQ_" + StringUtils.sanitizeIdentifier(new_name);
        String[] paramTypes = new String[this.parameters.size()];
        String[] paramNames = new String[this.parameters.size()];
        // The descriptor declares no thrown exceptions.
        String[] exceptions = new String[0];
        for (int i = 0; i < parameters.size(); i++) {
            JavaProperty prop = (JavaProperty) this.parameters.elementAt(i);
            paramTypes[i] = prop.getType();
            paramNames[i] = prop.getName();
        }
        try {
            return new MethodDescriptor(thisname, packag, name, "public", true, "void", paramTypes, paramNames, exceptions);
        } catch (ParseException e) {
            // Rethrown as an unchecked InternalError so callers need not handle ParseException.
            throw new InternalError(e.toString());
        }
    }

    // The values we are processing while waiting for the dialog, index is
    // the place to insert them.
    int pendingIndex = -1;
    // Modes:
    static final int DELETE = 1;
    static final int DELETE_ALL = 2;
    static final int RENAME = 3;
    static final int MODIFY = 4;
    /**
     * Starts at 0, which matches none of the modes, so the callbacks ignore input until a dialog
     * has set it.
     */
    int mode;

    public void grow(Component c) {
    }

    public void shrink(Component c) {
    }

    /** A parameter list holds no assertions. */
    public void addAssertion(boolean plain) {
    }

    public String getItemsText() {
        String result = "";
        for (int i = 0; i < list.getItemCount(); i++) {
            // Each row is followed by ";\n": rows "int  a" and "String  b" give "int  a;\nString
            // b;\n". An empty list gives "".
            result += list.getItem(i) + ";\n";
        }
        return result;
    }
} // end ParameterPanel
