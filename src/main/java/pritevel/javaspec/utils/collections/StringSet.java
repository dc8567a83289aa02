/*
 * Adds only constructors: an empty set, or one built from names by NameList.
 */
package pritevel.javaspec.utils.collections;

import pritevel.javaspec.utils.regex.NameList;

/**
 * A NameList of Strings.
 */
public class StringSet extends NameList {

	public StringSet() {
	}

	public StringSet(String[] names) {
		super(names);
	}
}
