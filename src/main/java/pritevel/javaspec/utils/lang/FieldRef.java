package pritevel.javaspec.utils.lang;

import java.lang.reflect.Field;

import pritevel.javaspec.utils.reflect2.TypeNames;

/**
 * A field as reached from a class: its type name, and as text the expression that reads it
 * ("Outer.Inner.NAME" for a static field of a nested class).
 */
public class FieldRef {
	protected Class owner;
	protected Field field;

	public FieldRef(Class owner, Field field) {
		this.owner = owner;
		this.field = field;
	}

	/** The field's type as written in source, e.g. "int[]" or "java.lang.String". */
	public String getType() {
		return TypeNames.convert(field.getType());
	}

	public String toString() {
		return owner.getName().replace('$', '.') + "." + field.getName();
	}
}
