/*
 * Holds one property tree node with a Diagnostic value, a kind index, an optional target and name,
 * and parent and child links. Constructors that take a child array point each child's parent back
 * at this node, so the tree can be walked upward as well as down. The count-only constructor
 * records a child count without storing any children.
 */
package pritevel.javaspec.utils.formatting;

import pritevel.javaspec.utils.regex.Diagnostic;

/** A generic object property tree node */

public class FormatTreeNode implements PropertyNode, CountedNode {
    public FormatTreeNode() {}

    /**
     * value must be non-null here and in the other value-taking constructors, since its type name
     * is read at once; only the no-argument constructor leaves value null, which makes isComposite
     * return false.
     */
    public FormatTreeNode(Diagnostic value, int index) {
        this.value = value;
        this.type  = value.getTypeName();
        this.index = index;
    }

    public FormatTreeNode(PropertyNode[] kids, Diagnostic value, int index) {
        this(kids, null, value, index);
    }

    public FormatTreeNode(PropertyNode[] kids, Object target, Diagnostic value, int index) {
        this.children = kids;
        this.target = target;
        this.value = value;
        this.type  = value.getTypeName();
        this.index = index;
        
        // Only FormatTreeNode and SerializableTreeNode children get a back-link; any other
        // PropertyNode kind keeps whatever parent it already had.
        if (this.children != null)
            for (int i = 0; i < children.length; ++i)
                if      (children[i] instanceof FormatTreeNode)
                    ((FormatTreeNode) children[i]).parent = this;
                else if (children[i] instanceof SerializableTreeNode)
                    ((SerializableTreeNode) children[i]).setParent(this);
    }

    public FormatTreeNode(int childCount, Object target, Diagnostic value, int index) {
        this.target            = target;
        this.value             = value;
        this.type              = value.getTypeName();
        this.index             = index;
        // Children stay null here, so getCount reports childCount while getChildren returns null;
        // for example, a childCount of 5 gives a count of 5 and no child array.
        this.explicitCount      = true;
        this.explicitChildCount = childCount;
    }

    public void setParent(PropertyNode parent) { this.parent = parent; }
    public  PropertyNode getParent()            { return parent; }
    public  PropertyNode[] getChildren()        { return children; }
    public  int           getKind()             { return index; }
    public  Object        getTarget()           { return target; }
    public  boolean       isComposite()         { return value == null ? false : true; }
    public  String        type()                { return type; }
    public  Diagnostic    value()               { return value; }
    public  String        getDescription()      { return this.name; }
    public  void          setName(String name)  { this.name = name; }
    public  boolean       isCounted()           { return explicitCount; }

    public  int           getCount()            { 
        // Without an explicit count the array length is used, and a null array counts as 0.
        return explicitCount ? explicitChildCount 
                             : (children == null ? 0 : children.length); 
    } 

    protected PropertyNode    parent;
    protected PropertyNode[]  children;
    protected int             index;
    protected Object          target;
    protected boolean         explicitCount = false;
    protected int             explicitChildCount;
    protected String          type;
    protected Diagnostic      value;
    protected String          name;
}
