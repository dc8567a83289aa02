/*
 * A read-only view of a tree node (parent, children, kind, target, value and description) that
 * PropertiesCodec serializes.
 */
package pritevel.javaspec.utils.formatting;

import pritevel.javaspec.utils.regex.Diagnostic;

public interface PropertyNode {
	public PropertyNode getParent();
	public PropertyNode [] getChildren();
	public int getKind();
	public Object getTarget();
	public boolean isComposite();
	public String type();
	public Diagnostic value();
	public String getDescription();
}
