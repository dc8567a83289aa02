/*
 * Routes AWT item events from checkboxes, checkbox menu items, choices and lists to narrower
 * callback interfaces. The constructor records which of four callback interfaces the target
 * implements. itemStateChanged picks a callback from the source's type and, except for choices,
 * from whether the state change is SELECTED.
 */
package pritevel.javaspec.utils.gui.event;

import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Default implementation for an item dispatcher
 */
public class ItemEventDispatcher implements ItemListener
{

    /**
     * Primary constructor
     */
    public ItemEventDispatcher(Object target)
    {
        // The checks are independent, so one target implementing several interfaces fills several
        // fields. Fields for interfaces it lacks stay null, and their events are dropped.
        if (target instanceof CheckboxListener)
           checkboxListener = (CheckboxListener)target;

        if (target instanceof ListItemListener)
           listItemListener = (ListItemListener)target;

        if (target instanceof CheckboxMenuItemListener)
           checkboxMenuItemListener = (CheckboxMenuItemListener)target;

        if (target instanceof ChoiceItemListener)
            choiceItemListener = (ChoiceItemListener)target;
    }

    /**
     * See interface definition in super
     */
    public void itemStateChanged(ItemEvent itemEvent)
    {
        /** Don't process when no event **/
        if (itemEvent == null)
           return;

        // AWT reports the item of a Choice as the selected string and that of a List as the
        // Integer index of the row.
        Object item = itemEvent.getItem();
        Object source = itemEvent.getSource();
        if (source == null)
           return;

        // Choices are handled before the state test and always as a selection, even on a
        // DESELECTED event.
        if (source instanceof Choice)
        {
           if (choiceItemListener != null)
              choiceItemListener.onChoiceItemSelected((Choice)source, (String)item);
           return;
        }

        /** Next determine whether item is being selected or deselected **/
        boolean isSelect = (itemEvent.getStateChange() == java.awt.event.ItemEvent.SELECTED);

        // Every state other than SELECTED takes the unchecked branch. Example: ticking an empty
        // Checkbox yields SELECTED and calls onCheckboxChecked, and unticking it calls
        // onCheckboxUnchecked.
        if (isSelect)
        {
           if (source instanceof Checkbox)
           {
              if (checkboxListener != null)
                 checkboxListener.onCheckboxChecked((Checkbox)source);
           }
           else
              if (source instanceof CheckboxMenuItem)
              {
                 if (checkboxMenuItemListener != null)
                    checkboxMenuItemListener.onCheckboxMenuItemChecked((CheckboxMenuItem)source);
              }
              else
                 if (source instanceof List)
                 {
                    // The Integer index is auto-unboxed to the int parameter.
                    if (listItemListener != null)
                       listItemListener.onListItemSelected((List)source, (Integer)item);
                 }
        }
        else
        {
           if (source instanceof Checkbox)
           {
              if (checkboxListener != null)
                 checkboxListener.onCheckboxUnchecked((Checkbox)source);
           }
           else
              if (source instanceof CheckboxMenuItem)
              {
                 if (checkboxMenuItemListener != null)
                    checkboxMenuItemListener.onCheckboxMenuItemUnchecked((CheckboxMenuItem)source);
              }
              else
                 if (source instanceof List)
                 {
                    if (listItemListener != null)
                       listItemListener.onListItemDeselected((List)source, (Integer)item);
                 }
        }
    }

    protected CheckboxListener checkboxListener;
    protected ListItemListener listItemListener;
    protected CheckboxMenuItemListener checkboxMenuItemListener;
    protected ChoiceItemListener choiceItemListener;
}
