/*
 * Builds a window with a bar of optional Add/AddIf buttons and a title field, placed above a
 * content component supplied by the caller, and reports button presses to a LabeledControl. The
 * constructor assembles the button bar once. reopen lays out the bar and the content, packs the
 * window and shows it. done saves the size and empties the window, so a later reopen rebuilds it
 * at that size. preferredSize returns the saved size only during the pack inside reopen.
 */
package pritevel.javaspec.utils.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;

/**
 * A window showing a content component below a title bar,
 * optionally with Add and AddIf buttons.
 */
public class ButtonDialog extends ButtonPanel implements WindowController
{
    Panel buttons = new ThemedPanel();
    ThemedButton addButton = new ThemedButton("Add");
    ThemedButton addIfButton = new ThemedButton("AddIf");
    boolean addMode;
    LabeledControl controller;
    Component content;
    int buttonLayout;
    String title;
    
    
    public ButtonDialog(Component content, String title, LabeledControl controller, 
            boolean addMode, int addButton) {
        this(null, content, title, controller, addMode, addButton);
    }
    
    public ButtonDialog(WidgetFactory wf, Component content, String title, LabeledControl controller,
            boolean addMode, int addbuttonLayout) {
        // The parent passed up is the ManagedFrame around the controller, or null when
        // FrameFinder.findFrame finds none. The controller must also be a Component, or the cast
        // throws.
        super(wf, FrameFinder.findFrame((Component)controller));
        this.buttonLayout = addbuttonLayout;
        this.controller = controller;
        this.content = content;
        this.title = title;
        buttons.setLayout(new BorderLayout());
        
        // A layout of 0 or less shows no buttons. A layout of 2 shows both buttons in a one-row
        // grid, and any other positive value shows Add alone.
        if (buttonLayout > 0) { // show the add buttons
            addButton.setBackground(Theme.grayHighlight);
            addIfButton.setBackground(Theme.grayHighlight);
            addButton.setForeground(Theme.yellowHighlight);
            addIfButton.setForeground(Theme.yellowHighlight);
            
            if (buttonLayout == 2) {  // both buttons side by side
                Container p = new Panel();
                p.setLayout(new GridLayout(1, 2));
                p.add(addButton);
                p.add(addIfButton);
                buttons.add("West", p);
            } else {
                buttons.add("West", addButton);
            }
        }
        // The title is both the window title and a text field that fills the rest of the bar.
        buttons.add("Center", new SizedTextField(title, null));
        reopen(addMode);
    }
    
    public void reopen(boolean b) {
        this.addMode = b;
        setTitle(title);
        setLayout(new BorderLayout());
        add("North", buttons);
        add("Center", content);
        // The flag is raised only around pack, so preferredSize returns the size that done saved
        // for this one layout pass; normal sizing then resumes.
        if (savedSize != null) {
            useSavedSize = true;
        }
        pack();
        useSavedSize = false;
        show();
    }
    
    public Dimension preferredSize() {
        if (!useSavedSize) {
            return super.preferredSize();
        } else {
            return savedSize;
        }
    }
    
    boolean useSavedSize = false;
    Dimension savedSize;
    
    public void done() {
        // The size is saved before removeAll so the next reopen can restore it.
        // reopen re-adds the children removed here.
        savedSize = size();
        removeAll();
        hide();
    }
    
    /**
     * Unlike done, close keeps the children and savedSize. In add mode it deselects the
     * controller, otherwise it selects it, and then it hides the window.
     */
    public void close() {
        if (addMode) {
            controller.deselect();
        } else {
            controller.select();
        }
        hide();
    }
    
    public boolean handleEvent(Event evt) {
        // Only action events from the two buttons are consumed: Add sets the controller selected
        // and AddIf sets it unselected. Every other event goes to the superclass.
        if (evt.id == Event.ACTION_EVENT && evt.target instanceof ThemedButton) {
            ThemedButton b = (ThemedButton) evt.target;
            if (b == addButton) {
                controller.setSelected(true);
                return true;
            }
            if (b == addIfButton) {
                controller.setSelected(false);
                return true;
            }
        }
        return super.handleEvent(evt);
    }
}
