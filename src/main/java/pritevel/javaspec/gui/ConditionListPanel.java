package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.MenuBar;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.ElementList;
import pritevel.javaspec.assertion.statement.AssertCase;
import pritevel.javaspec.utils.gui.ScrollBox;
import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.gui.ResizableContainer;

/**
 * nodes holds the AssertNodes in display order, apart from the panel's component list, so every
 * insert or delete must update both.
 */
class ConditionListPanel extends ScrollBox
    implements ResizableContainer, EventCallback {
    Vector nodes = new Vector();
        
    StatusListener editor;

    public ConditionListPanel(ElementList source, int labelWidth, StatusListener editor) {
        super(source.size(), labelWidth);
        this.editor = editor;
        addNodes(source);
    }

    /** Remove all and restore state from ElementList */
    public void reload(ElementList az) {
        // Removes from the last child down, so the indices still to be visited stay valid.
        for (int i = getChildCount()-1; i >= 0; i--) {
            remove(getChild(i));
        }
        
        // The node list is emptied along with the panel before rebuilding, so no stale nodes
        // survive a reload.
        nodes = new Vector();
        
        addNodes(az);
    }
    
    // Convert all elements to AssertNode and add them
    
    void addNodes(ElementList az) {
        for (int i = 0, limit = az.size(); i < limit; i++) {
            nodes.addElement( new AssertNode( az.elementAt( i ), this, this, editor ));
        }
    }
    
    /* Collect the values of all nodes */
    
    public ElementList value() {
        ElementList result = new ElementList();        
        for (int i = 0; i < nodes.size(); i++) {
            // Values come out in nodes order, which follows every insertion and deletion made
            // through the events.
            result.add(((AssertNode) nodes.elementAt(i)).value());
        }
        return result;        
    }

    // When an assertion is deleted, remove it from panel and nodes list
    public void onEvent(AssertionsPanel panel) {
        // Holding the AWT tree lock keeps the node list and the component tree changing together.
        synchronized(getTreeLock()) {
            nodes.removeElement(panel);
            remove(panel);
            scrollToIndex(getScrolledIndex());
        }
    }

    /** Insert a new AssertNode after the given panel, or at the top when panel is null */
    public void onEventChanged(AssertionsPanel panel, boolean simple) {
        synchronized(getTreeLock()) {
            int pos = 0;
            int loc = 0;
            if (panel != null) { // If assert is being done from a panel
                // loc counts panel children and pos counts nodes. Each is taken from its own list
                // because the two can differ; with no panel both stay 0, inserting at the top.
                loc = indexOf(panel)+1;
                pos = nodes.indexOf(panel)+1;
            }
            nodes.insertElementAt(new AssertNode(this, this, loc, simple, editor), pos);
        }
    }

    /** Delete specified line of assertion specified by panel */
    public void setNodeOption(int panel, int line) {
        ((AssertNode) nodes.elementAt(panel)).deleteAssertion(line);
    }

    /** Add assertion(guard) to top of window. Used from menu only */
    public void addAssertion(boolean simple) {
        onEventChanged(null, simple);
    }

    public void grow(Component guard) {setVisible(2|4);}

    public void shrink(Component guard) {setVisible(2);}

    public int contents() {return nodes.size();}

    /**
     * Standalone test entry that opens a bare frame with an empty menu bar.
     */
    public static void main(String argv[]) {
        ElementList source = new ElementList();
        source.add(new AssertCase("guard()", new String[]{
            "condition # 1", "condition # 2", "condition # 3" }));

        final Frame frame = new Frame();
        frame.setTitle("NormalPanel test");
        frame.setMenuBar(new MenuBar());
        frame.setLayout(new BorderLayout());

        frame.pack();
        frame.show();
    }
}
