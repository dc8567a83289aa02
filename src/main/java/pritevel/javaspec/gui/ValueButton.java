/*
 * Button carrying an arbitrary value object, styled bold and wired to the given ActionListener, so
 * a shared listener can read value() from the clicked button.
 */
package pritevel.javaspec.gui;

import java.awt.Button;
import java.awt.event.ActionListener;

class ValueButton extends Button
{
    protected Object value;

    public ValueButton(String label, Object o, ActionListener l)
    {
        super(label);

        GuiDefaults.styles.register(this, GuiDefaults.BOLD);
        GuiDefaults.styles.reset(this);

        addActionListener(l);
        value = o;
    }

    public Object value() { return(value); }
}
