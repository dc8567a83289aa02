/*
 * A java.awt.List that keeps every entry distinct by appending trailing spaces, remembering each
 * padded string's original text so that getItem, getItems and all callbacks hand out the unpadded
 * text. It registers itself for its own item and action events and forwards them to a
 * ListEventHandler. Selection changes go to onItemSelected or onItemRemoved, and double-click or
 * Enter goes to onItemAdded. Its preferred width grows to fit the widest entry, optionally
 * measured only up to a column count.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

public class ChoiceList extends List implements ActionListener, ItemListener
{
  public ChoiceList(int rows, boolean multipleSelections,
                    ListEventHandler callback)
  {
    // Because the list listens to itself, each user action comes back here before any handler sees
    // it.
    super (rows, multipleSelections);
    this.Call = callback;
    this.addActionListener (this);
    this.addItemListener (this);
  }

  public int getColumns()
  {
    return this.columns;
  }

  public void setColumns (int columns)
  {
    this.columns = columns;
  }

  public Dimension getPreferredSize ()
  {
    Dimension superSize = super.getPreferredSize ();
    Font font = this.getFont();
    // With no font or font metrics available yet, the size cannot be measured, so the superclass
    // size is used unchanged.
    if (font == null)
    {
      return superSize;
    }
    FontMetrics fontMetrics = this.getFontMetrics(font);
    if (fontMetrics == null)
    {
      return superSize;
    }
    int maxWidth = maxItemWidth (fontMetrics, this.getItems());
    // Adds a 20% margin: a widest entry of 100 px gives 120, which replaces the superclass width
    // only if it is larger; the height is never changed.
    int adjustedWidth= (int) (maxWidth * 1.2);
    if (adjustedWidth < superSize.width)
      return superSize;
    else
      return new Dimension (adjustedWidth, superSize.height);
  }

  /**
   * Returns 0 for an empty array; with columns set to 5, "abcdefgh" is measured as "abcde", and
   * columns of 0 or less measures the full text.
   */
  public int maxItemWidth(FontMetrics fontMetrics, String[] items)
  {
    int maxWidth = 0;

    for (int j = 0; j < items.length; j++)
    {
      String item = items[j];

      // If needed, cut the length of the item we're measuring down to
      // the number of column characters.  This prevents an artificially
      // large width causing problems with the layout.

      if ((this.columns > 0) && (item.length() > this.columns))
        item = item.substring (0, this.columns);

      int width = fontMetrics.stringWidth (item);

      if (width > maxWidth)
        maxWidth = width;
    }
    
    return maxWidth;
  }

  public void addItem (String item, int index)
  {
    // The stored text is the padded form, so visible duplicates differ only by trailing spaces.
    super.addItem (this.padItem (item), index);
  }

  public synchronized String[] getItems()
  {
    String[] unpadded = super.getItems ();

    for (int i = 0; i < unpadded.length; i ++)
    {
      // Maps each stored padded entry back to the text originally added.
      unpadded[i] = unpadItem (unpadded[i]);
    }

    return unpadded;
  }

  public String getItem (int index)
  {
    return unpadItem (super.getItem (index));
  }

  public void itemStateChanged (ItemEvent ie)
  {
    boolean deleting;

    if (ie == null)
      return;

    if (Call == null)
      return;

    Object item = ie.getItem();

    if (ie.getSource() != this)
      return;

    // Any state change other than SELECTED, that is a deselection, is reported as a removal.
    deleting = (ie.getStateChange() != ItemEvent.SELECTED);

    // For an AWT List the event item is the Integer row index.
    int item_num = ((Integer)item).intValue();
    
    if (deleting)
    {
      Call.onItemRemoved (this, item_num, this.getItem (item_num));
    }
    else
    {
      Call.onItemSelected (this, item_num, this.getItem (item_num));
    }
  }

  public void actionPerformed (ActionEvent e)
  {
    if (e == null)
      return;

    if (Call == null)
      return;

    String item = e.getActionCommand();

    if (e.getSource() != this)
      return;

    int item_index = -1;

    // Searches the padded entries: since padding makes them distinct, the first match is exactly
    // the row that fired, and item_index stays -1 if none matches.
    String[] items = super.getItems();

    for (int i = 0; ((item_index == -1) && (i < items.length)); i ++)
    {
      if (item.equals (items[i]))
        item_index = i;
    }

    Call.onItemAdded (this, item_index, this.unpadItem (item));
  }

  protected synchronized String padItem (String item)
  {
    /* Appends spaces until the item is unique in the list, and
       remembers the original so it can be restored when the item
       is used externally. */

    String unique = item;

    // Adding "a" twice stores "a" and then "a ", both mapped back to "a"; a third copy becomes "a
    // ".
    while (this.paddedItems.get (unique) != null)
    {
      unique += " ";
    }

    this.paddedItems.put (unique, item);

    return unique;
  }

  protected synchronized String unpadItem (String item)
  {
    Object unpadded = this.paddedItems.get (item);

    if (unpadded == null)
      return item;
    else
      return (String)unpadded;
  }

  /**
   * Zero or less means entries are measured at full length.
   */
  protected int columns;
  /**
   * When null, both event methods return without doing anything.
   */
  protected ListEventHandler Call;
  /**
   * Keys are the padded strings held by the list; values are the text the caller supplied.
   */
  protected Hashtable paddedItems = new Hashtable (11);
}
