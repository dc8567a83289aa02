package pritevel.javaspec.utils.bytecode;

/**
 * This class represents a value as manipulated by the Java Virtual Machine.
 * Booleans, chars, shorts, and bytes all have the int kind, while the
 * type name given on construction is kept.
 */

public class Value implements StackEntry {
	// kinds: 0 int, 1 long, 2 float, 3 double, 4 reference, 5 return address
	public final int kind;
	/**
	 * For kinds 0-3 and 5 built with a kind, this is the canonical name; built from a type name,
	 * it is kept as given.
	 */
	public final String Type;
	public final String description;

	public final boolean isWide;

	/** Construct a new value.  description is the value */
	public Value(int kind, String type, String description, boolean isWide) {
		this.kind = kind;
		// Non-reference kinds ignore type.
		this.Type = typeName(kind, type);
		this.description = description;
		this.isWide = isWide;
	}

	/** Construct a new value.  description is the value */
	public Value(String type, String description, boolean isWide) {
		// "boolean", "byte", "char" and "short" keep their names but get kind 0.
		this.kind = kindOf(type);
		this.Type = type;
		this.description = description;
		this.isWide = isWide;
	}

	public Value(int kind, String description, boolean isWide) {
		this.kind = kind;
		// With no type, kind 4 throws here.
		Type = typeName(kind, null);
		this.description = description;
		this.isWide = isWide;
	}

	/** Just print the value */
	public String toString() {
		return description;
	}

	/**
	 * long and double take two JVM slots.
	 */
	public boolean isTwoSlot() {
		if (kind == 1 || kind == 3) // long or double
			return true;
		else
			return false;
	}

	private static String typeName(int kind, String type) {
		switch (kind) {
		case 0:   // could be byte, char, short, boolean
			return "int";
		case 1:
			return "long";
		case 2:
			return "float";
		case 3:
			return "double";
		case 4:
			if (type == null)
				throw new IllegalArgumentException("Refs must have types.");
			return type;
		case 5:
			return "instruction pointer";
		default:
			throw new IllegalArgumentException("Invalid kind: " + kind);
		}
	}

	private static int kindOf(String type) {
		if (type.equals("int"))
			return 0;

		if (type.equals("long"))
			return 1;

		if (type.equals("float"))
			return 2;

		if (type.equals("double"))
			return 3;

		if (type.equals("boolean"))
			return 0;

		if (type.equals("byte"))
			return 0;

		if (type.equals("char"))
			return 0;

		if (type.equals("short"))
			return 0;

		// Any other name, including class and array names, is a reference.
		return 4;
	}
}
