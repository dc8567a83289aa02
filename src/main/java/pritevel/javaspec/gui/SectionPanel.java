/*
 * Holds one editor section in one of three layouts kept in current: "M" puts the button line above
 * the edited component, "S" shows only the button line, and "L" shows the button line while the
 * component is handed to a separate ButtonDialog. select, deselect and restore move to "S", "M"
 * and "L"; each first leaves "L" cleanly where needed, then rebuilds the children and enables only
 * the buttons that lead elsewhere. Buttons, popup menu entries and label clicks all funnel into
 * these three methods, and the ResizableContainer model supplies the text-amount icon and receives
 * new assertions.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.MenuItem;
import java.awt.Panel;

import pritevel.javaspec.utils.gui.ButtonDialog;
import pritevel.javaspec.utils.gui.ContentsIcon;
import pritevel.javaspec.utils.gui.LabeledControl;
import pritevel.javaspec.utils.gui.ResizableContainer;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.gui.event.MenuItemActionListener;
import pritevel.javaspec.utils.gui.event.TooltipManager;
import pritevel.javaspec.utils.gui.widgets.ComponentCallback;
import pritevel.javaspec.utils.gui.widgets.LabelCanvas;
import pritevel.javaspec.utils.gui.widgets.PolygonIndicator;
import pritevel.javaspec.utils.gui.widgets.PopupMenuLauncher;
import pritevel.javaspec.utils.gui.widgets.PreferredSizeLabel;
import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.utils.StringUtils;

/** A section of an editor: a line of buttons and status text over
  * the edited component. The component can be hidden, shown in place
  * or edited in a separate window.
  */

public class SectionPanel
  extends Panel
  implements MenuItemActionListener, ButtonActionListener, ComponentCallback,
             LabeledControl {
  protected StatusListener statusListener;
  /**
   * Read only in the constructor, so changing it affects only panels built afterwards: true gives
   * one popup options button, false gives five separate buttons.
   */
  static public boolean optionsMode = true;
  /**
   * Order matters: the constructor trims entries from the end by assertionCount, so the two add
   * entries must stay last, and onMenuItemAction matches these exact strings.
   */
  static final String[] menus = {
    "Enlarge", "Shrink", "Close", "Open", "Open in Window", "Add Assertion", "Add If-Assertion"
  };
    
  /**
   * Only assigned when optionsMode is true; it stays null otherwise.
   */
  protected Component optionsButton;
  /** The component this class edits.
    */  
  protected Component content;
  /** The resizable container of <b>content</b>.
    */
  protected ResizableContainer model;
    /** The button panel, it changes with depending on state.
      */
    protected Panel buttons = GuiDefaults.dialogs.panel();
    /** One of "M" (showing the button line over the edited component),
      * "S" (for "small, showing only the button line"), "L" for the
      * button line plus a separate editor window.
      */
    public String current = "M";
    /** Add assertion button. Included in <b>buttons</b> during
      * assertion sections editing.
      * @see buttons
      */
    protected LabelCanvas addAssertionButton =
      new PolygonIndicator("Add").withColor(GuiDefaults.primaryColor).setCallback(this);
    /** If add assertion button. Included in <b>buttons</b> during
      * assertion sections editing.
      * @see buttons
      */
    protected LabelCanvas addIfAssertionButton =
      new PolygonIndicator("AddIf").withColor(GuiDefaults.primaryColor).setCallback(this);
    /** Enlarge button, makes the edited component taller.
      */
  protected Button enlargeButton = GuiDefaults.dialogs.button("^", this);
    /** Shrink button, makes the edited component shorter.
      */
    protected Button shrinkButton = GuiDefaults.dialogs.button("v", this);
    /** Close editor button: changes current state to "S".
      */
  protected Button closeButton = GuiDefaults.dialogs.button(".", this);
    /** Edit button: changes current state to "M".
      */
  protected Button openButton = GuiDefaults.dialogs.button("o", this);
    /** Edit in window button: displays text in a separate dialog window.
      */
  protected Button openWindowButton = GuiDefaults.dialogs.button("0", this);
  /**
   * Used as the dialog title when editorWindow is first created.
   */
  protected String title;
  /**
   * Null until the first restore; afterwards the same dialog is reopened instead of rebuilt.
   */
  protected ButtonDialog editorWindow;
  protected ContentsIcon contents =  new ContentsIcon();
  /**
   * Values above 0 enable adding assertions, above 1 also IF assertions, both in the button line
   * and in the popup menu.
   */
  protected int assertionCount;
  protected PreferredSizeLabel textEditor;
    
    /** Accessor method.
      * @see title
      */
    public void setLabel(String t) {
      title = t;
      // textEditor is created in the constructor, so it is always present here.
      textEditor.setLabel(title);
    }

  
  /** Switch to small (deactive) state.
    */
  public void select() {
    // Already small: only the text-amount icon is refreshed, and the layout is left untouched.
    if (current.equals("S")) {
      refreshContents();
      return;
    }
    // Leaving "L" must return the component from the window and close it before this panel re-adds
    // the buttons.
    if (current.equals("L")) {
      model.shrink(content);
      editorWindow.done();
    }
    // removeAll also drops content, so in "S" the edited component is not a child at all.
    removeAll();
    add("Center",buttons);
    current = "S";
    closeButton.setEnabled(false);
    openButton.setEnabled(true);
    openWindowButton.setEnabled(true);
    // refreshLayout both updates the icon and re-lays out the ancestors, since the panel's height
    // changes.
    refreshLayout();
  }

  /** Switch to big (active) state, but without editor
    * window.
    */
  public void deselect() {
    // Already in "M": as in select, only the icon is refreshed.
    if (current.equals("M")) {
      refreshContents();
      return;
    }
    if (current.equals("L")) {
      model.shrink(content);
      editorWindow.done();
    }
    // Re-adding buttons and content restores the same layout the constructor builds.
    removeAll();
    add("North",buttons);
    add("Center",content);
    current = "M";
    closeButton.setEnabled(true);
    openButton.setEnabled(false);
    openWindowButton.setEnabled(true);
    refreshLayout();
  }

  /** Move editor to separate editor window.
    */
  public void restore() {
    // A second request while the window is open just brings the existing window forward.
    if (current.equals("L")) {
      refreshContents();
      editorWindow.toFront();
      return;
    }
    // Content is removed here so it can be placed in the dialog; only the buttons stay in this
    // panel.
    removeAll();
    add("Center",buttons);
    model.grow(content);
    // current still holds the previous state at this point, so the flag passed tells the dialog
    // whether the section came from "M"; it must be read before current becomes "L".
    if (editorWindow == null)
      editorWindow = 
        new ButtonDialog(GuiDefaults.dialogs,content,title,this,current.equals("M"), assertionCount);
    else
      editorWindow.reopen(current.equals("M"));
    current = "L";
    closeButton.setEnabled(true);
    openButton.setEnabled(true);
    openWindowButton.setEnabled(false);
    refreshLayout();
  }
  
  /** Refresh updates the icon that displays the amount of
    * text represented.
    */
  void refreshContents() {
    // Only the icon changes; no relayout is done, so this is cheap enough to call on every state
    // request.
    contents.setContents(model.contents());
  }
  
  /**
   * Invalidates this panel, its parent and grandparent, then validates the highest of these that
   * exists; with no parent nothing is validated.
   */
  void refreshLayout() {
    contents.setContents(model.contents());
    invalidate();
    if (getParent() != null) {
      getParent().invalidate();
      if (getParent().getParent() != null) {
        getParent().getParent().invalidate();
	getParent().getParent().validate();
      }
      else
        getParent().validate();
    }
  }
  
  /** Adds an assertion (true) or an IF assertion (false) to the
    * model and opens a small section.
    */
  public void setSelected(boolean s) {
    // The assertion is added to the model first, so the icon refreshed below already counts it; a
    // small section is then switched to "M" so the new text is visible.
    model.addAssertion(s);
    if (current.equals("S"))
      deselect();
    refreshContents();
  }
	  
    public SectionPanel(Component toEdit,
                                 ResizableContainer c,
                                 String t,
                                 int assertionCount,
                                 StatusListener l,
                                 String status) {
      super();

      this.assertionCount = assertionCount;
      content = toEdit;
      model = c;
      title = t;
      statusListener = l;
      // The status listener feeds the tooltip handler shared by every label below.
      TooltipManager tt = GuiDefaults.handler(l);
    
      // Two cells hold the icon plus the options button; six hold the icon plus five buttons.
      Container buttonGroup = 
         GuiDefaults.dialogs.panel(1,optionsMode?2:6);
      buttonGroup.add(GuiDefaults.dialogs.tooltipLabel(tt,
          "This icon indicates the amount of text in this section. An empty rectangle indicates that " +
          "there is no text in this section.",contents));
      if (optionsMode) {
        // The bound passed is menus.length-2+assertionCount: with assertionCount 0 it is 5, the
        // index just past "Open in Window", and each extra count reaches one more add entry.
        optionsButton = 
          PopupMenuLauncher.createPopup(GuiDefaults.dialogs,"*","Options",
                                StringUtils.subArray(menus,0,menus.length-2+this.assertionCount),this);
        buttonGroup.add(
          GuiDefaults.dialogs.tooltipLabel(tt,
            "Click here for options to change this section.",optionsButton));
      } 
      else {
        buttonGroup.add(
           GuiDefaults.dialogs.tooltipLabel(tt,
	      "Click here to enlarge this section.",enlargeButton));
        buttonGroup.add(
          GuiDefaults.dialogs.tooltipLabel(tt,
   	      "Click here to shrink this section.",shrinkButton));
        buttonGroup.add(
           GuiDefaults.dialogs.tooltipLabel(tt,
		    "Click here to close the text editor associated with " +
		    "this section.",closeButton));
        buttonGroup.add(
           GuiDefaults.dialogs.tooltipLabel(tt,
			"Click here to edit this section in this window.",openButton));
        buttonGroup.add(
           GuiDefaults.dialogs.tooltipLabel(tt,
  			  "Click here to edit this section in a separate window.",
			openWindowButton));
      }   
      buttons.add("East",buttonGroup);
      
      // In options mode the add actions live in the popup menu instead, so these indicators are
      // only placed in button mode.
      if (!optionsMode && this.assertionCount > 0) {
        Panel addAssertionGroup = 
           GuiDefaults.dialogs.tooltipLabel(tt,
                "Click here to add an assertion. An assertion is a Boolean expression that should " + 
                "hold when the method returns.",
              addAssertionButton);
        
        // With two add indicators they share a 1 by 2 grid; with one the indicator goes in
        // directly.
        if (this.assertionCount > 1) {
	  Container dd =GuiDefaults.dialogs.panel(1,2);
          dd.add(addAssertionGroup);
          dd.add(
            GuiDefaults.dialogs.tooltipLabel(tt,
              "Click here to add an IF assertion. An IF assertion allows one to specify the condition under " + 
              "which the assertion should hold.",
              addIfAssertionButton));
          buttons.add("West",dd);
        }
        else {
          buttons.add("West",addAssertionGroup);
        }
      }
      // Clicking the title label calls performOn, which toggles between "M" and "S".
      textEditor = new PreferredSizeLabel(t,this);
      textEditor.setCallback(this);
      buttons.add("Center",GuiDefaults.dialogs.tooltipLabel(tt, status, textEditor)); 

      setLayout(new BorderLayout());

      add("North",buttons);
      add("Center",content);
      ControlFactory.prepareComponent(buttons);
      // The panel starts in "M", so the button that would open it in place is disabled, matching
      // deselect.
      openButton.setEnabled(false);
    }

    /** Callback for the title label and the add-assertion
      * indicators.
      */
    public void performOn(LabelCanvas sender, Object toPerform) {
      // In "L" a click on the title does nothing; neither branch applies.
      if (sender == textEditor) {
        if (current.equals("M")) {
          select();
          return;
        }
        if (current.equals("S")) {
          deselect();
          return;
        }
      } else if (sender == addAssertionButton) {
	setSelected(true);
	return;
      } else if (sender == addIfAssertionButton) {
	setSelected(false);
      }
    }

  /**
   * Close, open and open-in-window map directly to select, deselect and restore.
   */
  public void onButtonAction(Button sender, String command) {
      if (sender == closeButton) {
        select();
      }
      else if (sender == openButton) {
        deselect();
      }
      else if (sender == openWindowButton) {
        restore();
      }
      else if (sender == enlargeButton) {
        refreshContents();
        // Height changes by 20 pixels per click, for example 100 to 120 on enlarge, and the
        // topmost ancestor is validated so the whole window reflows around the new size.
        Dimension size = content.getSize();
        content.setSize(size.width,size.height+20);
        content.invalidate();
	java.awt.Component parent = this;
	while (parent.getParent() != null)
	  parent = parent.getParent();
	parent.validate();
      }
      else if (sender == shrinkButton) {
        refreshContents();
        Dimension size = content.getSize();
        content.setSize(size.width,size.height-20);
        content.invalidate();
	java.awt.Component parent = this;
	while (parent.getParent() != null)
	  parent = parent.getParent();
	parent.validate();
      }
  }
    
    /**
     * Routes popup entries through the button and indicator handlers, so both modes share one code
     * path; the getLabel argument is not used by those handlers for routing.
     */
    public void onMenuItemAction(MenuItem sender,String command) {
      if (command.equals("Enlarge"))
	onButtonAction(enlargeButton,enlargeButton.getLabel());
      else if (command.equals("Shrink"))
	onButtonAction(shrinkButton,shrinkButton.getLabel());
      else if (command.equals("Close"))
	onButtonAction(closeButton,closeButton.getLabel());
      else if (command.equals("Open"))
	onButtonAction(openButton,openButton.getLabel());
      else if (command.equals("Open in Window"))
	onButtonAction(openWindowButton,openWindowButton.getLabel());
      else if (command.equals("Add Assertion"))
	performOn(addAssertionButton,addAssertionButton.getLabel());
      else if (command.equals("Add If-Assertion"))
	performOn(addIfAssertionButton,addIfAssertionButton.getLabel());
    }

    /**
     * Returns one of "M", "S" or "L".
     */
    public String getCurrent() {
	return current;
    }

    public java.awt.Component getComponent() {
      return this;
    }
    
}
