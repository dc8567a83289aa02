/*
 * Routes AWT action events to narrower callbacks chosen by the type of the event's source. The
 * constructor records which of five callback interfaces the target implements. actionPerformed
 * then tests the source against Button, MenuItem, List and TextField in that order, and uses the
 * object listener only for sources that are none of these.
 */
package pritevel.javaspec.utils.gui.event;

import java.awt.Button;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Default implementation for an action dispatcher
 */
public class ActionEventDispatcher implements ActionListener
{
    /**
     * Primary constructor
     */
    public ActionEventDispatcher(Object target)
    {
        // Each check is independent, so one target can fill several fields. Any interface the
        // target lacks leaves its field null, and events for that source type are then dropped.
        if (target instanceof ButtonActionListener)
           buttonListener = (ButtonActionListener)target;

        if (target instanceof ListActionListener)
           listActionListener = (ListActionListener)target;

        if (target instanceof MenuItemActionListener)
           menuItemListener = (MenuItemActionListener)target;

        if (target instanceof TextFieldListener)
           textFieldListener = (TextFieldListener)target;

        if (target instanceof ObjectActionListener)
           objectActionListener = (ObjectActionListener)target;
    }

    /**
     * See interface definition in super
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        if (actionEvent == null)
           return;

        // The command string is handed unchanged to whichever callback is chosen.
        String actionCommand = actionEvent.getActionCommand();
        Object source = actionEvent.getSource();
        if (source == null)
           return;

        // The first matching type wins and ends the search. A Button source with no button
        // listener is dropped rather than offered to the object listener. CheckboxMenuItem is a
        // MenuItem subclass, so its actions go to the menu item listener.
        if (source instanceof Button)
        {
           if (buttonListener != null)
              buttonListener.onButtonAction((Button)source, actionCommand);
        }
        else
           if (source instanceof MenuItem)
           {
              if (menuItemListener != null)
                 menuItemListener.onMenuItemAction((MenuItem)source, actionCommand);
           }
           else
              if (source instanceof List)
              {
                 if (listActionListener != null)
                    listActionListener.onListAction((List)source, actionCommand);
              }
              else
                 if (source instanceof TextField)
                 {
                    if (textFieldListener != null)
                       textFieldListener.onTextFieldAction((TextField)source, actionCommand);
                 }
                 else
                    if (objectActionListener != null)
                       objectActionListener.onObjectAction(source, actionCommand);
    }

    protected ButtonActionListener buttonListener;
    protected ListActionListener listActionListener;
    protected ObjectActionListener objectActionListener;
    protected MenuItemActionListener menuItemListener;
    protected TextFieldListener textFieldListener;
}
