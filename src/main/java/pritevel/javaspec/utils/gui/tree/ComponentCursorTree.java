package pritevel.javaspec.utils.gui.tree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps track of the original cursors for the components 
 * in its component tree.
 * Provides a common setCursor method to show busy cursors
 * and restore the original state.
*/
public class ComponentCursorTree {
	// the original cursor of each component in the tree
	Hashtable cursorsByComponent = new Hashtable();
	Component rootComponent;

    /**
     * Only components whose cursor is non-null are recorded. The tree is captured once, at
     * construction, so components added later are not tracked.
     */
    private void add(Component c) {
	    if (c.getCursor() != null)
	    	cursorsByComponent.put(c, c.getCursor());
	    if (c instanceof Container)
	    {
	    	Component[] child = ((Container)c).getComponents();
		    for(int i=0; i< child.length; i++)
		    	this.add(child[i]);
		}
	}
    
	public ComponentCursorTree(Component rootComponent)
	{
		super();
		this.rootComponent = rootComponent;
		this.add(rootComponent);
	}
	
	public void setCursor(int cursorType)
	{
		this.setCursor( Cursor.getPredefinedCursor(cursorType) );
	}
	
	/**
	 * The root is set explicitly because it is absent from the map when its cursor was null.
	 */
	public void setCursor(Cursor cursor)
	{
		// set all components to current cursor
		Enumeration e = cursorsByComponent.keys();
		while (e.hasMoreElements())
			setCursorQuietly(e.nextElement(), cursor);
		// set my (root) cursor to the given cursor
		rootComponent.setCursor(cursor);
	}
	
	// set all components in the tree back to their original cursor
	public void restoreCursors()
	{
		Enumeration e = cursorsByComponent.keys();
		while (e.hasMoreElements())
		{
			Object c = e.nextElement();
			// Only recorded components are restored. An unrecorded root keeps whatever cursor it
			// was last given.
			setCursorQuietly(c, (Cursor) cursorsByComponent.get(c) );
		}
	}
	
	/**
	 * An exception from one component is swallowed so the others are still updated.
	 */
	private static void setCursorQuietly(Object c, Cursor cursor)
	{
	    try {
	    	((Component)c).setCursor(cursor);
	    } catch (Exception e) {
	    }
	}
}
