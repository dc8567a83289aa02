/*
 * Serializable holder for a boolean, a string or a string array; the constructor used decides
 * which flag is set. It converts to a Diagnostic, names its type, and renders itself as Java-style
 * source text.
 */
package pritevel.javaspec.utils.formatting;

import java.io.Serializable;

import pritevel.javaspec.utils.regex.Diagnostic;
import pritevel.javaspec.utils.utils.StringUtils;

public class PropertyValue  implements Serializable {
	public PropertyValue(boolean bool) {
		this.isBoolean = true;
		this.booleanValue = bool;
	}

	public PropertyValue(String string) {
		this.isString = true;
		this.stringValue = string;
	}

	public PropertyValue(String [] array) {
		this.isArray = true;
		this.arrayValue = array;
	}

	public Diagnostic toValue() {
		if (isBoolean) {
			return new Diagnostic(booleanValue);
		}

		if (isString) {
			return new Diagnostic(stringValue);
		}

		// Only an instance built with the array constructor reaches this point.
		return new Diagnostic(arrayValue);
	}

	public String getTypeName() {
		if (isBoolean) {
			return "boolean";
		}

		return "java.lang.String" + (isArray ? "[]" : "");
	}

	public String toString() {
		if (isBoolean) {
			return String.valueOf(booleanValue);
		}

		if (isString) {
			return quote(stringValue);
		}

		if (arrayValue == null) {
			return "null";
		}

		// Elements are separated by a comma and a space, each element goes through quote, and an
		// empty array gives {}.
		String res = "{";
		if (arrayValue.length > 0) {
			res += quote(arrayValue[0]);
			for (int i = 1; i < arrayValue.length; i++) {
				res += ", " + quote(arrayValue[i]);
			}
		}
		
		res += "}";

		return res;
	}

	/**
	 * Null is written as the bare word null, unquoted, so it stays distinct from the quoted string
	 * "null".
	 */
	private String quote(String str) {
		if (str == null) {
			return "null";
		} else {
			return "\"" + StringUtils.escape(str) + "\"";
		}
	}

	private boolean isBoolean = false;
	private boolean isString = false;
	private boolean isArray = false;
	private boolean booleanValue;
	private String stringValue;
	private String [] arrayValue;
}
