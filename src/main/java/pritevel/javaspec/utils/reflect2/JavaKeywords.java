package pritevel.javaspec.utils.reflect2;

import java.util.Hashtable;

/**
 * The reserved words of the Java language, with the literals true, false
 * and null, none of which may be used as an identifier.
 */
public class JavaKeywords {
	static final String[] KEYWORDS = {
		"abstract", "boolean", "break", "byte", "case", "catch", "char", "class",
		"const", "continue", "default", "do", "double", "else", "extends", "final",
		"finally", "float", "for", "goto", "if", "implements", "import", "instanceof",
		"int", "interface", "long", "native", "new", "package", "private", "protected",
		"public", "return", "short", "static", "super", "switch", "synchronized", "this",
		"throw", "throws", "transient", "try", "void", "volatile", "while",
		"strictfp", "assert", "enum",
		"true", "false", "null"
	};

	static final Hashtable table = new Hashtable();
	static {
		for (int i = 0; i < KEYWORDS.length; i++)
			table.put(KEYWORDS[i], KEYWORDS[i]);
	}

	public static boolean isKeyword(String word) {
		return table.containsKey(word);
	}
}
