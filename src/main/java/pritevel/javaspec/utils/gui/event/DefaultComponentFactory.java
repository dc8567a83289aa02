/*
 * Turns loosely typed application targets into AWT listeners and forwards every component creation
 * to a wrapped WidgetFactory. Each convenience method adapts its target in the same way. A target
 * that already is the AWT listener is used as is. One that implements the matching callback
 * interface is wrapped in ActionEventDispatcher, ItemEventDispatcher or WindowCloseAdapter.
 * Anything else is dropped. The method then calls a name-taking overload that hands off to the
 * delegate. from() keeps the most recently made wrapper in static fields so that repeated calls
 * share it. The tooltip variants attach a TooltipManager's mouse adapter to a panel and register
 * the panel's text with that manager.
 */
package pritevel.javaspec.utils.gui.event;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;

import pritevel.javaspec.utils.gui.WidgetFactory;

/**
 * Component factory wrapping a delegate factory, adapting target objects to AWT listeners
 */
public class DefaultComponentFactory implements WidgetFactory
{
    /**
     * Return a DefaultComponentFactory for <i>baseFactory</i>
     */
    public static DefaultComponentFactory from(WidgetFactory baseFactory)
    {
        // Null is rejected here at once, although the public constructor accepts it.
        if (baseFactory == null)
           throw new NullPointerException();

        // Wrapping is idempotent: an existing DefaultComponentFactory comes back unchanged, so
        // adapters never stack.
        if (baseFactory instanceof DefaultComponentFactory)
            return (DefaultComponentFactory)baseFactory;

        // Only the single most recent base is remembered, and it is compared by identity.
        // Alternating between two bases A and B therefore builds a new wrapper on every switch.
        // These static fields are shared by every caller.
        if (lastSource == baseFactory)
           return lastFactory;

        // The cache is updated after the wrapper is built, so a later call with the same base
        // returns this exact object.
        DefaultComponentFactory result = new DefaultComponentFactory(baseFactory);
        lastSource = baseFactory;
        lastFactory = result;
        return result;
    }
    /**
     * Both fields stay null until the first cache miss in from(), and they always change together.
     */
    private static WidgetFactory lastSource = null;
    private static DefaultComponentFactory lastFactory = null;

    public Button button(String label, Object aTarget)
    {
        ActionListener clickListener = null;
        if (aTarget != null)
        {
           // An ActionListener target takes precedence even if it also implements
           // ButtonActionListener. A target implementing neither is ignored, and the button gets
           // no listener.
           if (aTarget instanceof ActionListener)
              clickListener = (ActionListener)aTarget;
           else
              if (aTarget instanceof ButtonActionListener)
                 clickListener = new ActionEventDispatcher(aTarget);
        }

        // The component name and action command are passed as null, as every convenience method
        // here passes a null name.
        return createButton((String)null, label, null, clickListener);
    }

    public Checkbox newCheckbox(String label, CheckboxGroup group, boolean isChecked, Object aTarget)
    {
        ItemListener itemListener = null;
        if (aTarget != null)
        {
           // Same precedence as for buttons: an ItemListener is used directly, a CheckboxListener
           // is wrapped, and anything else yields no listener. The group is passed through as
           // given.
           if (aTarget instanceof ItemListener)
              itemListener = (ItemListener)aTarget;
           else
              if (aTarget instanceof CheckboxListener)
                 itemListener = new ItemEventDispatcher(aTarget);
        }

        return createCheckbox((String)null, label, group, isChecked, itemListener);
    }

    public CheckboxMenuItem newCheckboxMenuItem(String label, boolean isChecked, Object aTarget)
    {
        ItemListener itemListener = null;
        if (aTarget != null)
        {
           // A CheckboxMenuItemListener is wrapped; an ItemListener target takes precedence.
           if (aTarget instanceof ItemListener)
              itemListener = (ItemListener)aTarget;
           else
              if (aTarget instanceof CheckboxMenuItemListener)
                 itemListener = new ItemEventDispatcher(aTarget);
        }

        return createCheckboxMenuItem((String)null, label, isChecked, itemListener);
    }

    public Choice newChoice(Object aTarget)
    {
        ItemListener itemListener = null;
        if (aTarget != null)
        {
           // A wrapped ChoiceItemListener receives the selected item cast to String by
           // ItemEventDispatcher.
           if (aTarget instanceof ItemListener)
              itemListener = (ItemListener)aTarget;
           else
              if (aTarget instanceof ChoiceItemListener)
                 itemListener = new ItemEventDispatcher(aTarget);
        }

        return createChoice((String)null, itemListener);
    }

    public Dialog createDialog(Frame parent, String title, boolean isModal, Object aTarget)
    {
        WindowListener closeListener = null;
        if (aTarget != null)
        {
           // A WindowCloseListener is wrapped in a WindowCloseAdapter, which forwards only
           // windowClosing. Other window events never reach such a target.
           if (aTarget instanceof WindowListener)
              closeListener = (WindowListener)aTarget;
           else
              if (aTarget instanceof WindowCloseListener)
                 closeListener = new WindowCloseAdapter((WindowCloseListener)aTarget);
        }

        return createDialog((String)null, parent, title, isModal, closeListener);
    }

    public FileDialog newFileDialog(Frame parent, String title, int mode)
    {
        // There is no target parameter, so the file dialog is created without a window listener.
        return createFileDialog((String)null, parent, title, mode, null);
    }

    public Frame frame(String title, Object aTarget)
    {
        WindowListener closeListener = null;
        if (aTarget != null)
        {
           // Same adaptation as in createDialog.
           if (aTarget instanceof WindowListener)
              closeListener = (WindowListener)aTarget;
           else
              if (aTarget instanceof WindowCloseListener)
                 closeListener = new WindowCloseAdapter((WindowCloseListener)aTarget);
        }

        return frame((String)null, title, closeListener);
    }

    public Label label(String text)
    {
        // The text defaults to left alignment.
        return label((String)null, text, Label.LEFT);
    }

    public Label label(String text, int justification)
    {
        return label((String)null, text, justification);
    }

    public List list(int lines, boolean multiSelect, Object actionTarget, Object itemTarget)
    {
        ActionListener actionListener = null;
        // The two targets are adapted independently, and either may be null. One object
        // implementing both ListActionListener and ListItemListener can be passed for both, which
        // produces two separate dispatchers.
        if (actionTarget != null)
        {
           if (actionTarget instanceof ActionListener)
              actionListener = (ActionListener)actionTarget;
           else
              if (actionTarget instanceof ListActionListener)
                 actionListener = new ActionEventDispatcher(actionTarget);
        }

        ItemListener selectListener = null;
        if (itemTarget != null)
        {
           // A ListItemListener is wrapped, and receives row indexes from ItemEventDispatcher.
           if (itemTarget instanceof ItemListener)
              selectListener = (ItemListener)itemTarget;
           else
              if (itemTarget instanceof ListItemListener)
                 selectListener = new ItemEventDispatcher(itemTarget);
        }

        return list((String)null, lines, multiSelect, actionListener, selectListener);
    }

    public MenuBar menubar()
    {
        return menubar((String)null);
    }

    public Menu menu(String label)
    {
        return menu((String)null, label, false);
    }

    public MenuItem menuItem(String label, Object aTarget)
    {
        ActionListener clickListener = null;
        if (aTarget != null)
        {
           // A MenuItemActionListener is wrapped; as with buttons, an ActionListener target takes
           // precedence.
           if (aTarget instanceof ActionListener)
              clickListener = (ActionListener)aTarget;
           else
              if (aTarget instanceof MenuItemActionListener)
                 clickListener = new ActionEventDispatcher(aTarget);
        }

        // The shortcut and action command are both null.
        return createMenuItem((String)null, label, null, null, clickListener);
    }

    public Panel panel()
    {
        // Default panels use BorderLayout, and newComponentPanel relies on that for its "Center"
        // placement.
        return panel((String)null, new BorderLayout(), null);
    }

    public Panel panel(TooltipManager manager, String tooltipText)
    {
        // Without a manager, the tooltip text is dropped and no mouse listener is attached.
        if (manager == null)
           return panel();

        // The manager's shared mouseAdapter is installed first and the panel is registered
        // afterwards. register ignores a null tooltipText, so in that case the adapter is attached
        // but nothing is shown on hover.
        Panel result = panel((String)null, new BorderLayout(), manager.mouseAdapter);
        manager.register(result, tooltipText);
        return result;
    }

    public Panel newComponentPanel(TooltipManager manager, String tooltipText, Component aComponent)
    {
        // The tooltip and the mouse listener belong to the wrapping panel, not to aComponent.
        Panel result = panel(manager, tooltipText);
        // Adds the component at the BorderLayout centre. A null manager still yields a
        // BorderLayout panel, so this placement holds in both cases.
        result.add("Center", aComponent);
        return result;
    }

    public Panel panel(int rows, int cols)
    {
        // AWT's GridLayout throws IllegalArgumentException when rows and cols are both zero.
        return panel((String)null, new GridLayout(rows, cols), null);
    }

    public Panel panel(int rows, int cols, TooltipManager manager, String tooltipText)
    {
        // Same null-manager fallback as panel(TooltipManager, String), but with a grid layout.
        if (manager == null)
           return panel((String)null, new GridLayout(rows, cols), null);

        Panel result = panel((String)null, new GridLayout(rows, cols), manager.mouseAdapter);
        manager.register(result, tooltipText);
        return result;
    }

    public Panel panel(LayoutManager manager)
    {
        return panel((String)null, manager, null);
    }

    public Panel panel(LayoutManager layout, TooltipManager manager, String tooltipText)
    {
        // The caller's layout object is passed straight through, with or without a manager.
        if (manager == null)
           return panel((String)null, layout, null);

        Panel result = panel((String)null, layout, manager.mouseAdapter);
        manager.register(result, tooltipText);
        return result;
    }

    public PopupMenu newPopupMenu(String label)
    {
        return createPopupMenu((String)null, label);
    }

    public ScrollPane newScrollPane()
    {
        // Scroll panes are always created with SCROLLBARS_AS_NEEDED.
        return createScrollPane((String)null, ScrollPane.SCROLLBARS_AS_NEEDED);
    }

    public TextArea textarea(boolean canScroll)
    {
        // canScroll becomes a scroll option of 1 when true and 0 when false. The empty text and
        // zero rows and cols are passed through, which leaves sizing to the delegate.
        return textarea((String)null, "", 0, 0, (canScroll ? 1 : 0));
    }

    public TextArea textarea(String text, boolean canScroll)
    {
        return textarea((String)null, text, 0, 0, (canScroll ? 1 : 0));
    }

    public TextArea textarea(String text, int rows, int cols, boolean canScroll)
    {
        // Example of the mapping: textarea("x", 5, 40, true) reaches the delegate as (null, "x",
        // 5, 40, 1).
        return textarea((String)null, text, rows, cols, (canScroll ? 1 : 0));
    }

    public TextField createTextField()
    {
        // Empty text, zero columns and no listener.
        return createTextField((String)null, "", 0, null);
    }

    public TextField newTextField(String value)
    {
        return createTextField((String)null, value, 0, null);
    }

    public TextField textField(String value, int cols, boolean isEditable)
    {
        TextField result = createTextField((String)null, value, cols, null);
        // Set after creation, so this overrides whatever editability the delegate chose.
        result.setEditable(isEditable);
        return result;
    }

    public TextField textField(String value, Object aTarget)
    {
        // Goes through the adapting three-argument createTextField with zero columns.
        return createTextField(value, 0, aTarget);
    }

    public TextField createTextField(String value, int cols, Object aTarget)
    {
        ActionListener listener = null;
        if (aTarget != null)
        {
           // An ActionListener target takes precedence again. A TextFieldListener is wrapped in
           // ActionEventDispatcher, which calls it when the field fires an action.
           if (aTarget instanceof ActionListener)
              listener = (ActionListener)aTarget;
           else
              if (aTarget instanceof TextFieldListener)
                 listener = new ActionEventDispatcher(aTarget);
        }

        return createTextField((String)null, value, cols, listener);
    }

    /**
     * The windows call these by the names below; each is one of the methods above.
     */
    public Button createButton(String label, Object aTarget)
    {
        return button(label, aTarget);
    }

    public MenuItem createMenuItem(String label, Object aTarget)
    {
        return menuItem(label, aTarget);
    }

    public Label createLabel(String text)
    {
        return label(text);
    }

    public Panel createPanel(int rows, int cols)
    {
        return panel(rows, cols);
    }

    public TextArea createTextArea(boolean canScroll)
    {
        return textarea(canScroll);
    }

    public Panel createHeaderPanel(TooltipManager manager, String tooltipText, Component aComponent)
    {
        // createHeaderPanel, hintPanel, tooltipLabel, tooltipPanel and withTooltip all return the
        // same thing: a BorderLayout panel holding aComponent at its centre. tooltipLabel also
        // returns a Panel, not a Label.
        return newComponentPanel(manager, tooltipText, aComponent);
    }

    public Panel hintPanel(TooltipManager manager, String tooltipText, Component aComponent)
    {
        return newComponentPanel(manager, tooltipText, aComponent);
    }

    public Panel tooltipLabel(TooltipManager manager, String tooltipText, Component aComponent)
    {
        return newComponentPanel(manager, tooltipText, aComponent);
    }

    public Panel tooltipPanel(TooltipManager manager, String tooltipText, Component aComponent)
    {
        return newComponentPanel(manager, tooltipText, aComponent);
    }

    public Panel withTooltip(TooltipManager manager, String tooltipText, Component aComponent)
    {
        return newComponentPanel(manager, tooltipText, aComponent);
    }

    /**
     * A centred row holding one button made as button() makes it.
     */
    public Panel buttonBar(String label, Object aTarget)
    {
        // Built through panel(LayoutManager), so no tooltip or mouse listener is attached.
        Panel result = panel(new FlowLayout());
        result.add(button(label, aTarget));
        return result;
    }

    /**
     * Primary constructor, based on a (wrapped) delegate factory
     */
    public DefaultComponentFactory(WidgetFactory baseFactory)
    {
        // There is no null check here. A factory built directly with null fails with
        // NullPointerException only when it creates its first component, whereas from() rejects
        // null up front.
        delegate = baseFactory;
    }

    public Button createButton(String name, String label, String actionCommand, ActionListener listener)
    {
        // From here down, each name-taking method forwards its arguments unchanged to the
        // delegate. The convenience methods above funnel into these, so overriding one of them
        // changes every caller that reaches it.
        return delegate.createButton(name, label, actionCommand, listener);
    }

    public Checkbox createCheckbox(String name, String label, CheckboxGroup group, boolean isChecked, ItemListener listener)
    {
        return delegate.createCheckbox(name, label, group, isChecked, listener);
    }

    public CheckboxMenuItem createCheckboxMenuItem(String name, String label, boolean isChecked, ItemListener listener)
    {
        return delegate.createCheckboxMenuItem(name, label, isChecked, listener);
    }

    public Choice createChoice(String name, ItemListener listener)
    {
        return delegate.createChoice(name, listener);
    }

    public Dialog createDialog(String name, Frame parent, String title, boolean isModal, WindowListener listener)
    {
        return delegate.createDialog(name, parent, title, isModal, listener);
    }

    public FileDialog createFileDialog(String name, Frame parent, String title, int mode, WindowListener listener)
    {
        return delegate.createFileDialog(name, parent, title, mode, listener);
    }

    public Frame frame(String name, String title, WindowListener closeListener)
    {
        return delegate.frame(name, title, closeListener);
    }

    public Label label(String name, String text, int alignment)
    {
        return delegate.label(name, text, alignment);
    }

    public List list(String name, int lines, boolean multiSelect, ActionListener listener, ItemListener selectListener)
    {
        return delegate.list(name, lines, multiSelect, listener, selectListener);
    }

    public MenuBar menubar(String name)
    {
        return delegate.menubar(name);
    }

    public Menu menu(String name, String label, boolean hasTearoff)
    {
        return delegate.menu(name, label, hasTearoff);
    }

    public MenuItem createMenuItem(String name, String label, MenuShortcut menuShortcut, String actionCommand, ActionListener listener)
    {
        return delegate.createMenuItem(name, label, menuShortcut, actionCommand, listener);
    }

    public Panel panel(String name, LayoutManager layout, MouseListener mouseListener)
    {
        return delegate.panel(name, layout, mouseListener);
    }

    public PopupMenu createPopupMenu(String name, String label)
    {
        return delegate.createPopupMenu(name, label);
    }

    public Scrollbar scrollbar(String name, int orientation, int value, int visible, int minimum, int maximum, AdjustmentListener listener)
    {
        return delegate.scrollbar(name, orientation, value, visible, minimum, maximum, listener);
    }

    public ScrollPane createScrollPane(String name, int scrollbarOptions)
    {
        return delegate.createScrollPane(name, scrollbarOptions);
    }

    public TextArea textarea(String name, String text, int rows, int cols, int scrollOptions)
    {
        return delegate.textarea(name, text, rows, cols, scrollOptions);
    }

    public TextField createTextField(String name, String value, int cols, ActionListener listener)
    {
        return delegate.createTextField(name, value, cols, listener);
    }

    /**
     * Delegate factory used to create components
     */
    protected WidgetFactory delegate;
}
