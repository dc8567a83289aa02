/*
 * Keeps a property tree node in serializable form, holding the target as a string and the value as
 * a PropertyValue that is converted to a Diagnostic on each value() call. Constructors that take
 * children set every child's parent to this node. copy() duplicates a single node without its
 * subtree.
 */
package pritevel.javaspec.utils.formatting;

import java.io.Serializable;

import pritevel.javaspec.utils.regex.Diagnostic;

/** A serializable version of a generic object property tree node. The
  * target is held as a string. */

public class SerializableTreeNode implements PropertyNode, Serializable {

    public SerializableTreeNode(PropertyValue value, int index) {
        this.value = value;
        this.type  = value.getTypeName();
        this.index = index;
    }

    /**
     * Every element of kids must be non-null, because each child's parent field is written
     * directly without a check.
     */
    public SerializableTreeNode(SerializableTreeNode[] kids, PropertyValue value, int index) {
        this.children = kids;
        this.value = value;
        this.type  = value.getTypeName();
        this.index = index;

        if (this.children != null)
            for (int i = 0; i < children.length; ++i)
                children[i].parent = this;
    }

    public SerializableTreeNode(SerializableTreeNode[] kids, String target, PropertyValue value, int index) {
        this.children = kids;
        this.target = target;
        this.value = value;
        this.type  = value.getTypeName();
        this.index = index;

        if (this.children != null)
            for (int i = 0; i < children.length; ++i)
                children[i].parent = this;
    }

    public SerializableTreeNode copy() {
        // The copy gets no children and its parent stays null, while target, value, kind index and
        // name carry over; the same PropertyValue object is shared rather than rebuilt.
        SerializableTreeNode node = new SerializableTreeNode(null, target, value, index);
        node.name = name;
        return node;
    }

    public void setParent(PropertyNode parent) { this.parent = parent; }
    public  PropertyNode getParent()            { return parent; }
    public  PropertyNode[] getChildren()        { return children; }
    public  int            getKind()             { return index; }
    public  Object         getTarget()           { return target; }
    public  boolean        isComposite()         { return value == null ? false : true; }
    public  String         type()                { return type; }
    /**
     * value must be non-null here, since nothing guards the conversion.
     */
    public  Diagnostic     value()               { return value.toValue(); }
    public  String         getDescription()      { return this.name; }
    public  void           setName(String name)  { this.name = name; }
    public  PropertyValue  getValue()            { return value; }

    protected PropertyNode          parent;
    protected SerializableTreeNode[] children;
    protected int                   index;
    protected String                target;
    protected String                type;
    protected PropertyValue         value;
    protected String                name;
}
