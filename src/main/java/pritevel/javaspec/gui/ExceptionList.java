/*
 * Lets the user pick an exception or error name for a text component, drawing on the caller's
 * entries plus a fixed list of standard Java exception and error names. The constructor merges
 * both lists into `items` once and registers the canvas as its own callback. `performOn` opens a
 * modal string-choice dialog over `items` with this object as the string action. A chosen string
 * then arrives at `action`, which writes it into the text component and repaints.
 */
package pritevel.javaspec.gui;

import java.awt.TextComponent;
import java.util.Vector;

import pritevel.javaspec.utils.gui.widgets.ComponentCallback;
import pritevel.javaspec.utils.gui.widgets.LabelCanvas;
import pritevel.javaspec.utils.gui.widgets.ListChoiceDialog;
import pritevel.javaspec.utils.callbacks.StringAction;

class ExceptionList extends ThemedTextCanvas implements StringAction,
        ComponentCallback {

    public ExceptionList(TextComponent tf, String[] exceptionEntries) {
        super(tf);
        Vector v = new Vector();
        for (int i = 0; i < exceptionEntries.length; ++i) {
            v.addElement(exceptionEntries[i]);
        }
        // Caller entries stay first; the built-in names follow, so two entries yield 2 + 1 spacer
        // + 17 = 20 items.
        addExceptionNames(v);
        items = new String[v.size()];
        v.copyInto(items);
        setCallback(this);
    }

    private static String[] EXCEPTION_NAMES = {

    "Exception", "ArithmeticException", "ArrayStoreException",
            "ClassCastException", "IllegalArgumentException",
            "IllegalThreadStateException", "NumberFormatException",
            "IndexOutOfBoundsException", "ArrayIndexOutOfBoundsException",
            "StringIndexOutOfBoundsException", "NegativeArraySizeException",
            "NullPointerException", "SecurityException", "InternalError",
            "OutOfMemoryError", "StackOverflowError", "UnknownError" };

    public static void addExceptionNames(Vector v) {
        // The blank spacer separates caller entries from the built-ins; an empty vector gets no
        // spacer, so the list then starts directly with "Exception".
        if (v.size() != 0)
            v.addElement(" ");
        for (int i = 0; i < EXCEPTION_NAMES.length; ++i) {
            v.addElement(EXCEPTION_NAMES[i]);
        }
    }

    /**
     * Snapshot taken once in the constructor; later changes to the source lists are not reflected
     * in the dialog.
     */
    protected String[] items;

    public void action(String object) {
        textComponent.setText(object);
        repaint();
    }

    public void performOn(LabelCanvas ec, Object arg) {
        ListChoiceDialog.createStringDialog(GuiDefaults.dialogs, this, "Exception List", true,
                items, this).show();
    }
}
