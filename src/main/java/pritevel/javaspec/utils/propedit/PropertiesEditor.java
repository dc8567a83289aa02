/*
 * Shows a Properties object as a scrolling column of EntryRow rows, with buttons to add, sort,
 * save and cancel. load rebuilds every row from a Properties and remembers it as the saved state;
 * getState reads the rows back into a fresh Properties. Save replaces the remembered properties
 * with that state and tells the EditorListener; cancel reloads the remembered properties and tells
 * the listener. Button clicks come in through actionPerformed, and rows call remove when their
 * Delete button fires.
 */
package pritevel.javaspec.utils.propedit;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import pritevel.javaspec.utils.gui.WidgetFactory;
import pritevel.javaspec.utils.sort.StringComparator;
import pritevel.javaspec.utils.utils.ArrayEnumeration;
import pritevel.javaspec.utils.utils.PropertyFiles;

public class PropertiesEditor implements ActionListener {
  protected WidgetFactory factory;
  protected EditorListener listener;
  
  protected Panel Main;
  protected ScrollPane SP;
  protected Panel entryPanel;
  
  protected Button addButton;
  protected Button Sort;
  protected Button cancelButton;
  protected Button saveButton;

  /**
   * EntryRow objects in display order, kept in step with the children of entryPanel by load, add
   * and remove.
   */
  protected Vector entries;

  /**
   * The last loaded or saved properties; cancel returns to these and sort keeps them unchanged.
   */
  protected Properties properties;
  // Are entries supposed to be sorted?
  protected boolean sorted = false;
  /**
   * Passed to each new EntryRow so it lays the key and value out in two rows instead of one.
   */
  protected boolean stacked = false;

  public PropertiesEditor(WidgetFactory f, EditorListener listener) {
    this(f, listener, null);
  }
  public PropertiesEditor(WidgetFactory f, EditorListener listener, Properties p) {
    this(f, listener, p, false);
  }
  public PropertiesEditor(WidgetFactory f, EditorListener listener, Properties p, boolean sorted) {
    this(f, listener, p, sorted, false);
  }
  public PropertiesEditor(WidgetFactory f, EditorListener listener, Properties p, boolean sorted, boolean stacked) {
    this.listener = listener;
    factory = f;
    this.sorted = sorted;
    this.stacked = stacked;
    create();
    // A null argument loads an empty Properties, so the editor starts with no rows.
    load(p != null ? p : new Properties(), sorted);
  }

  protected void create() {
    Main = factory.panel(null, new BorderLayout(), null);
    SP = factory.createScrollPane(null, ScrollPane.SCROLLBARS_AS_NEEDED);
    entryPanel = factory.panel(null, new GridLayout(0,1), null);
    Container C = factory.panel(null, new GridLayout(1,4), null);

    addButton = factory.createButton(null, "Add entry", null, this);
    Sort = factory.createButton(null, "Sort entries", null, this);
    saveButton = factory.createButton(null, "Save changes", null, this);
    cancelButton = factory.createButton(null, "Cancel changes", null, this);
    
    C.add(addButton);
    C.add(Sort);
    C.add(saveButton);
    C.add(cancelButton);
    
    Main.add("South", C);
    Main.add("Center", SP);
    SP.add(entryPanel);
  }

  /**
   * Marks C and then, depth first, every descendant as needing layout.
   */
  public static void invalidateTree(Component C) {
    C.invalidate();
    if(C instanceof Container) {
      Component[] CS = ((Container) C).getComponents();
      for(int i=0; i<CS.length; i++) {
        invalidateTree(CS[i]);
      }
    }
  }
  /**
   * Climbs the parent chain to the enclosing Window, then invalidates, validates and repaints it
   * with a Graphics that is disposed even if update throws. Does nothing if there is no Window or
   * it has no Graphics yet.
   */
  public static void revalidateWindow(Component C) {
    if(C instanceof Window) {
      Graphics g = C.getGraphics();
      if(g != null) {
        C.invalidate();
        C.validate();
        try {
          C.update(g);
        } finally {
          g.dispose();
        }
        return;
      }
    }
    else {
      if(C != null) {
        revalidateWindow(C.getParent());
      }
    }
  }

  public synchronized void load(Properties p) {
    load(p, sorted);
  }
  public synchronized void load(Properties p, boolean doSort) {
    properties = p;
    entries = new Vector();
    
    // Sorted order comes from sorting the key list; otherwise keys follow the Properties' own
    // enumeration order. Keys must be Strings because of the cast below.
    Enumeration E = doSort ? new ArrayEnumeration(StringComparator.sort(PropertyFiles.keys(p))) : p.keys();
    // entries was already replaced above, and clearing the panel here leaves no row from an
    // earlier load.
    entryPanel.removeAll();
    while(E.hasMoreElements()) {
      String key = (String) E.nextElement();
      
      EntryRow row = new EntryRow(this, factory, key, p.getProperty(key), stacked);
      entryPanel.add(row.getPanel());
      entries.addElement(row);
    }
    revalidateScroll();
  }
  public void revalidateScroll() {
    // Resizing to the preferred size before validating makes added or removed rows change the
    // scroll area.
    SP.setSize(SP.getPreferredSize());
    SP.validate();
    SP.repaint();
  }
  public Panel getPanel() {
    return Main;
  }
  /**
   * Rows go in display order, so with duplicate keys the lowest row's value wins, and rows with
   * empty keys are dropped.
   */
  public synchronized Properties getState() {
    Properties p = new Properties();
    for(int i=0; i<entries.size(); i++) {
      ((EntryRow) entries.elementAt(i)).putInto(p);
    }
    return p;
  }
  
  protected void cancel() {
    // Uses the current sorted flag, so a cancel after sort discards unsaved edits but keeps sorted
    // order.
    load(properties);
    if(listener !=  null) listener.cancel(this, properties);
  }
  
  protected void save() {
    properties = getState();
    if(listener != null) listener.save(this, properties);
  }
  // Re-displays the current entries sorted, keeping the last saved properties.
  protected void sort() {
    // load below overwrites properties with the unsaved state; p is restored afterwards so cancel
    // still returns to the last saved values.
    Properties p = properties;
    Properties state = getState();
    // From now on, plain load calls sort as well.
    sorted = true;
    load(state, true);
    properties = p;
  }
  
  protected synchronized void add() {
    EntryRow row = new EntryRow(this, factory, "", "", stacked);
    entryPanel.add(row.getPanel());
    entries.addElement(row);
    revalidateScroll();
    // Scroll down to the newly added entry.
    Dimension d = entryPanel.getPreferredSize();
    Point p = SP.getScrollPosition();
    // Using the panel's full height as y aims the view at the bottom, where the new row was
    // appended.
    p.y = d.height;
    SP.setScrollPosition(p);
  }
  
  /**
   * Called from an EntryRow's Delete button; the row's key no longer appears in getState
   * afterwards.
   */
  protected synchronized void remove(EntryRow row) {
    entryPanel.remove(row.getPanel());
    entries.removeElement(row);
    revalidateScroll();
  }
  
  // The ActionListener
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    if(src == addButton) {
      add();
    }
    else if(src == Sort) {
      sort();
    }
    else if(src == cancelButton) {
      cancel();
    }
    else if(src == saveButton) {
      save();
    }
  }
}
