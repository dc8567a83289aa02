/*
 * Dialog for switching the three automatic data providers on or off. Flags live in one static
 * OptionsStore loaded from the default options file when the class is first used. Each checkbox
 * starts from that store. Apply writes the flags back and saves the file, and showDialog keeps at
 * most one visible dialog frame.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;

import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.gui.event.WindowCloseAdapter;
import pritevel.javaspec.utils.gui.event.WindowCloseListener;

public class DataOptionsDialog implements WindowCloseListener, ButtonActionListener
{
    /**
     * Both buttons register this object as their listener in field initialisers, so they exist
     * before the constructor body adds them to the frame.
     */
    Button SAVE = GuiDefaults.dialogs.button("Apply", this);
    Button cancelButton = GuiDefaults.dialogs.button("Cancel", this);

    Frame frame;
    private boolean saved;
    static OptionsStore options = new OptionsStore(OptionsStore.getDefaultFile());

    /**
     * A flag counts as enabled when the key is missing or holds 1. Any other stored number, such
     * as 0, disables it.
     */
    public static boolean isStandardDataEnabled()
    {
        if(options.getInt("data.standard", 1) == 1)
            return(true);
        return(false);
    }

    public static boolean isClassDataEnabled()
    {
        if(options.getInt("data.class", 1) == 1)
            return(true);
        return(false);
    }

    public static boolean isMethodDataEnabled()
    {
        if(options.getInt("data.method", 1) == 1)
            return(true);
        return(false);
    }

    /**
     * These initialisers read the shared static store, so a dialog opened after an Apply shows the
     * flags saved last.
     */
    Checkbox standardBox = new Checkbox("Standard simple values", isStandardDataEnabled());
    Checkbox classBox = new Checkbox("Finals declared in class", isClassDataEnabled());
    Checkbox methodBox = new Checkbox("Constants used in method", isMethodDataEnabled());

    /**
     * Fills the given frame: a four-row table with a heading and the three checkboxes in the
     * centre, and the Apply and Cancel buttons below.
     */
    public DataOptionsDialog(Frame f)
    {
        frame = f;

        Container table = GuiDefaults.dialogs.panel(4, 1);
        table.add(GuiDefaults.dialogs.label("Automatic Data Providers enabled:"));

        table.add(standardBox);
        table.add(classBox);
        table.add(methodBox);

        f.add(BorderLayout.CENTER, table);

        Container buttonPanel = GuiDefaults.dialogs.panel(1, 2);

        buttonPanel.add(SAVE);
        buttonPanel.add(cancelButton);
        f.add(BorderLayout.SOUTH, buttonPanel);
        f.pack();

        f.addWindowListener(new WindowCloseAdapter(this));
    }

    /**
     * The flags are put into the store before writing, so even when writing fails the in-memory
     * flags already hold the new values. Only the file is left stale, and saved is reset to false.
     */
    protected void save()
    {
        saved = true;
        options.setInt("data.standard", standardBox.getState() ? 1 : 0);
        options.setInt("data.class", classBox.getState() ? 1 : 0);
        options.setInt("data.method", methodBox.getState() ? 1 : 0);

        try
        {
            options.save(OptionsStore.getDefaultFile());
        }
        catch(Exception ex)
        {
            saved = false;
            ex.printStackTrace();
        }
    }

    public void onWindowClosing(Window w)
    {
        w.dispose();
    }

    public void onButtonAction(Button b, String cmd)
    {
        if(b == cancelButton) {
            frame.dispose();
        }
        else if(b == SAVE) {
            save();
            // On a failed save the frame stays open and its title reports the problem, so the user
            // can retry or cancel.
            if(saved)
                frame.dispose();
            else
                frame.setTitle("Modify Data Options - options file could not be written");
        }
    }

    private static Frame currentDialog = null;

    /**
     * A visible earlier dialog is brought to the front and returned instead of opening a second
     * one. A hidden or disposed one is replaced.
     */
    public static Frame showDialog()
    {
        if(currentDialog != null && currentDialog.isVisible()) {
            currentDialog.toFront();
            return(currentDialog);
        }

        Frame frame = GuiDefaults.dialogs.frame("Modify Data Options", null);

        new DataOptionsDialog(frame);

        currentDialog = frame;
        frame.show();
        return(frame);
    }
}
