package pritevel.javaspec.syntax.parser;

import java.io.InputStream;
import java.util.Vector;

import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * Reads the method declaration a spec starts with, as MethodDescriptor.toString writes it
 * ("public static int add ( int a, int b ) throws E"), and finds the "test" word after it.
 */
public class ExpressionParser
{
    public ExpressionParser(InputStream in) {
	text = SpecParser.read(in);
    }

    /**
     * Reads the declaration at the start of the text as a method of class cls in package pkg.
     * The imports are not needed to read it.
     */
    public MethodDescriptor parseDeclaration(String pkg, String cls, String imports)
	throws Exception
    {
	Vector words = new Vector();
	Token t = next();
	while (!t.image.equals("(")) {
	    addWord(words, t);
	    t = next();
	}
	String mode = "";
	boolean isStatic = false, isSync = false, isNative = false, isFinal = false, isAbstract = false;
	while (words.size() > 0 && MODIFIERS.indexOf(" " + words.elementAt(0) + " ") != -1) {
	    String m = (String) words.elementAt(0);
	    words.removeElementAt(0);
	    if (m.equals("static")) isStatic = true;
	    else if (m.equals("synchronized")) isSync = true;
	    else if (m.equals("native")) isNative = true;
	    else if (m.equals("final")) isFinal = true;
	    else if (m.equals("abstract")) isAbstract = true;
	    else mode = mode.equals("") ? m : mode + " " + m;
	}
	if (words.size() < 1 || words.size() > 2)
	    throw new Error("Method declaration not understood at line " + t.line);

	Vector types = new Vector();
	Vector names = new Vector();
	Vector param = new Vector();
	t = next();
	while (!t.image.equals(")")) {
	    if (t.image.equals(",")) {
		addParam(types, names, param, t);
	    } else if (!t.image.equals("final")) {
		addWord(param, t);
	    }
	    t = next();
	}
	if (param.size() > 0) addParam(types, names, param, t);

	Vector exceptions = new Vector();
	if (peek().image.equals("throws")) {
	    next();
	    exceptions.addElement(next().image);
	    while (peek().image.equals(",")) {
		next();
		exceptions.addElement(next().image);
	    }
	}

	String[] typeArr = StringUtils.toArray(types);
	String[] nameArr = StringUtils.toArray(names);
	String[] excArr = StringUtils.toArray(exceptions);
	// A constructor has no return type, only its name.
	if (words.size() == 1)
	    return new MethodDescriptor(pkg, cls, mode, typeArr, nameArr, excArr);
	return new MethodDescriptor(pkg, cls, (String) words.elementAt(1), mode, isStatic,
				    (String) words.elementAt(0), typeArr, nameArr, excArr,
				    isSync, isNative, isAbstract, isFinal);
    }

    /**
     * @return the method's descriptor and the Token of the "test" word that starts its test block.
     */
    public Object[] parseUnit(String pkg, String cls) throws Exception {
	MethodDescriptor md = parseDeclaration(pkg, cls, "");
	Token t = next();
	if (!t.image.equals("test"))
	    throw new Error("Expected 'test' at line " + t.line + ", column " + t.column);
	return new Object[] { md, t };
    }

    // A "[" or "]" belongs to the word before it, so "int [] a" reads as "int[]" and "a".
    private static void addWord(Vector words, Token t) {
	if ((t.image.equals("[") || t.image.equals("]")) && words.size() > 0) {
	    int last = words.size() - 1;
	    words.setElementAt(words.elementAt(last) + t.image, last);
	} else {
	    words.addElement(t.image);
	}
    }

    // The last word is the name; brackets after it ("String args[]") go to the type.
    private static void addParam(Vector types, Vector names, Vector param, Token t) {
	if (param.size() < 2)
	    throw new Error("Parameter not understood at line " + t.line);
	String name = (String) param.elementAt(param.size() - 1);
	String type = "";
	for (int i = 0; i < param.size() - 1; i++)
	    type += param.elementAt(i);
	int br = name.indexOf('[');
	if (br != -1) {
	    type += name.substring(br);
	    name = name.substring(0, br);
	}
	types.addElement(type);
	names.addElement(name);
	param.removeAllElements();
    }

    private Token peek() {
	int p = pos, l = line, c = column;
	Token t = next();
	pos = p; line = l; column = c;
	return t;
    }

    // Skips white space and comments, then reads a word or a single other character.
    private Token next() {
	while (pos < text.length()) {
	    if (text.startsWith("//", pos)) {
		while (pos < text.length() && text.charAt(pos) != '\n') step();
	    } else if (text.startsWith("/*", pos)) {
		step(); step();
		while (pos < text.length() && !text.startsWith("*/", pos)) step();
		step(); step();
	    } else if (SpecParser.WHITESPACE.indexOf(text.charAt(pos)) != -1) {
		step();
	    } else {
		break;
	    }
	}
	if (pos >= text.length())
	    throw new Error("End of string reached.");
	int l = line, c = column, start = pos;
	if (isWordChar(text.charAt(pos))) {
	    while (pos < text.length() && isWordChar(text.charAt(pos))) step();
	} else {
	    step();
	}
	return new Token(text.substring(start, pos), l, c);
    }

    private static boolean isWordChar(char c) {
	return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.';
    }

    private void step() {
	if (pos >= text.length()) return;
	char c = text.charAt(pos++);
	if (c == '\n') {
	    line++;
	    column = 1;
	} else if (c == '\t') {
	    column = ((column + 7) / 8) * 8 + 1;
	} else {
	    column++;
	}
    }

    static final String MODIFIERS =
	" public protected private static synchronized native final abstract ";

    private String text;
    private int pos = 0;
    private int line = 1;
    private int column = 1;
}
