package pritevel.javaspec.syntax.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.AssertCase;
import pritevel.javaspec.assertion.statement.AssertStatement;
import pritevel.javaspec.assertion.statement.AssertionList;
import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.ElementList;
import pritevel.javaspec.assertion.statement.ExceptionAssertCase;
import pritevel.javaspec.assertion.statement.Identifier;
import pritevel.javaspec.assertion.statement.MultiProvideData;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.assertion.statement.TestCase;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.assertion.statement.TestSpec;
import pritevel.javaspec.assertion.statement.ValueWrapper;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.utils.io.ClassPath;
import pritevel.javaspec.utils.io.StringInputStream;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.reflect2.StringValue;
import pritevel.javaspec.utils.utils.StringUtils;

public class SpecParser
{

    final static String WHITESPACE = " \t\n\r";

    /**
     * <p>Find the character offset that corresponds to the column offset of a
     * given line and column number.  Assumes that a tab stop is every eight
     * characters.</p>
     *
     * @param line The line at which the target column exists.
     *
     * @param col The column number (1-based) in the target line.
     *
     * @return The character offset of the target column position, or -1
     * if the column was not found in the line.
     */
    public static int columnOffset(String s, int line, int col) {
        int i = 0;
        int count = 1;
        while (count < line) {
            int newi = s.indexOf('\n', i);
            if (newi == -1) {
                return -1;
            } else {
                i = newi + 1;
                count++;
            }
        }
        count = 1;
        while (count < col) {
            if (i >= s.length()) {
                return -1;
            } else {
                char c = s.charAt(i);
                if (c == '\t') {  // jump to next tab stop.
                    // A tab advances to the next tab stop at columns 9, 17, 25 and so on; a tab in
                    // column 3 gives ((3+7)/8)*8+1 = 9, and a tab in column 9 gives 17.
                    count = ((count + 7) / 8) * 8 + 1;
                } else {  // move to next column.
                    count++;
                }
                i++;
            }
        }
        return i;
    }

    /**
     * <p>Skip the "{" before a block.</p>
     *
     * @param s The string to be scanned.
     * @param index The offset at which scanning should begin.
     *
     * @return The offset just past the "{".
     */
    public static int skipOpenBrace(String s, int index) {
        ParseToken t = nextToken(s, index);
        if (KEYWORDS.indexOf(t.text) != OPEN_BRACE) {
            throw new Error("Expected '{'; got: " + t.text);
        }
        // nextToken returns the position after its token, so this is just past the '{'.
        index = t.position;
        return index;
    }

    /**
     * <p>Read all remaining text on a given input stream, and store the results
     * into a string.</p>
     *
     * @param in The input stream from which the text is to be read.
     *
     * @return A string containing all text remaining on the given input stream.
     */
    public static String read(InputStream in) {
    	StringBuffer buffer = new StringBuffer(10000);
    	try {
    	    int ch = in.read();
    	    while (ch != -1) {
    		// Each byte becomes one char, so multi-byte encodings are not decoded.
    		buffer.append((char) ch);
    		ch = in.read();
    	    }
    	} catch (IOException ex) { // return what was read so far
    	}
	return buffer.toString();
    }

    /**
     * <p>Read the entire contents of the given file and return it as a String
     * object.</p>
     *
     * @param file The file to be read.
     *
     * @return A string containing the entire text of the given file.
     */
    public static String read(File file) throws IOException {
    	FileInputStream in = new FileInputStream(file);
    	String result = read(in);
    	in.close();
	return result;
    }

    /**
     * <p>Compile the specs in each of the given files, or those read from
     * standard input if no files are given.  Errors are reported on standard
     * error.</p>
     *
     * @param impFile A file whose contents are used as imports, or null.
     *
     * @param files An array of File[]s.
     */
    public static void generate(String pkg, String cls,
			        File impFile, File[] files) {
	String currentFile = "";
	try {
	    String imports = "";
	    if (impFile != null) {
		currentFile = impFile.getName();
		imports = read(impFile);
	    }
	    // With no files given, specs are read from standard input.
	    if (files.length == 0) {
		currentFile = "<stdin>";
		compileAll(read(System.in), pkg, cls, imports);
	    } else {
		for (int i=0; i<files.length; ++i) {
		    currentFile = files[i].getName();
		    compileAll(read(files[i]), pkg, cls, imports);
		}
	    }
	} catch (java.lang.Throwable e) {
	    System.err
		.println("An error occurred while processing: "
			 + currentFile + "\n");
	    e.printStackTrace();
	}
    }

    public static void compileAll(String file, String pkg, String cls,
				  String imports)
        throws java.lang.Throwable
    {
	String data = file;
	int nextIndex = skipSpaceAndComments(data, 0).position;
	
	// compileSpec returns an offset relative to the current substring, so the text is cut down
	// before each spec; the loop ends when only space and comments remain.
	while (nextIndex != -1) {
	    data = data.substring(nextIndex);
	    nextIndex = compileSpec(data, pkg, cls, imports);
	    nextIndex = skipSpaceAndComments(data, nextIndex).position;
	}
    }
	
	public static int compileSpec(String file, String pkg, String cls,
				      String imports)
	    throws java.lang.Throwable
	{
	    new ExpressionParser
		(new StringInputStream(file))
		.parseDeclaration(pkg, cls, imports);
	    Object[] result = new ExpressionParser
		(new StringInputStream(file))
		.parseUnit(pkg, cls);
	    MethodDescriptor md = (MethodDescriptor) result[0];
	    Token t = (Token) result[1];
	    // Token line and column are 1-based.
	    int startTest = columnOffset(file, t.line, t.column);
	    ParseResult pr = parseTest(md, file, startTest, imports);
	    ((TestSpec) pr.value).save();
	    ClassTestData.saveCurrentFile(pkg, cls);
	    // Offset just past the closing brace of the test block.
	    return pr.position;
	}
	
	public static TestSpec parseTestSpec(MethodDescriptor md,
					     String data, int startTest,
					     String imports)
        throws Throwable
    {
	try {
	    return (TestSpec) parseTest(md, data, startTest, imports).value;
	} catch (Throwable th2) {
	    th2.printStackTrace();
	    // The full spec text is printed after the trace before the error is passed on.
	    System.err.println("\n\n" + data);
	    throw th2;
	}
    }

    static final int IF = -2;
    static final int LABEL_ASSERT = -3;
    static final int LABEL_EXCEPTION = -4;

    /** Parse a test block starting at the given index of the string symbol;
     * return the resulting TestSpec and the position after its closing brace. */
    public static ParseResult parseTest(MethodDescriptor md,
					String symbol, int index,
					String imports)
        throws Throwable
    {
	// Parse the "test"
	ParseToken statement = nextToken(symbol, index);
	if (KEYWORDS.indexOf(statement.text) != TEST) {
	    throw new Error("Expected 'test'");
	}
	
	// Parse the "Test String"
	ParseToken pt = parseStringLiteral(symbol, statement.position);
	String name = pt.text;
	index = skipOpenBrace(symbol, pt.position);
	
	// Initializing test elements: description, before, after, normals, data
	String description = "";
	ValueWrapper before = new ValueWrapper("");
	Identifier after = new Identifier("");
	AssertionList exceptions = new AssertionList();
	ElementList normals = new ElementList();
	ChoiceGrid data = new ChoiceGrid(md);
	TestCaseList multiData = new TestCaseList();

	statement = nextToken(symbol, index);
	// Sections are optional but must appear in this order: description, imports, before, after,
	// exceptions, normals, data. A section out of order reaches the final check and fails with
	// "Expected '}'".
	int word = KEYWORDS.indexOf(statement.text);
	if (word == DESCRIPTION) {
	    ParseToken block =
		readBlock(symbol, skipOpenBrace(symbol, statement.position));
	    description = TestSpec.unescape(block.text);
	    statement = nextToken(symbol, block.position);
	    word = KEYWORDS.indexOf(statement.text);
	}
	if (word == IMPORTS) {
	    ParseToken block =
		readBlock(symbol, skipOpenBrace(symbol, statement.position));
	    // The imports section is appended to imports, which ends up in the spec as a StringValue.
	    imports += block.text;
	    statement = nextToken(symbol, block.position);
	    word = KEYWORDS.indexOf(statement.text);
	}

	// Check for "before" code
	if (word == BEFORE) {
	    ParseToken block =
		readBlock(symbol, skipOpenBrace(symbol, statement.position));
	    before = new ValueWrapper(block.text);
	    statement = nextToken(symbol, block.position);
	    word = KEYWORDS.indexOf(statement.text);
	}

	// Check for "after" code
	if (word == AFTER) {
	    ParseToken block =
		readBlock(symbol, skipOpenBrace(symbol, statement.position));
	    after = new Identifier(block.text);
	    statement = nextToken(symbol, block.position);
	    word = KEYWORDS.indexOf(statement.text);
	}

	// Check for exceptions
	if (word == EXCEPTIONS) {
	    ParseResult group =
		parseGroups(symbol, skipOpenBrace(symbol, statement.position));
	    Vector groups = (Vector)group.value;
	    for (int i=0; i<groups.size(); ++i) {
		// Every group in the exceptions section must be built with an 'exception:' label, or this
		// cast fails.
		exceptions.add((ExceptionAssertCase)groups.elementAt(i));
	    }
	    statement = nextToken(symbol, group.position);
	    word = KEYWORDS.indexOf(statement.text);
	}

	// Check for normal assertions
	if (word == NORMALS) {
	    ParseResult group =
		parseGroups(symbol, skipOpenBrace(symbol, statement.position));
	    Vector groups = (Vector)group.value;
	    for (int i=0; i<groups.size(); ++i) {
		normals.add((TestCase)groups.elementAt(i));
	    }
	    statement = nextToken(symbol, group.position);
	    word = KEYWORDS.indexOf(statement.text);
	}

	// Check for data
	if (word == DATA) {
	    statement = nextToken(symbol, skipOpenBrace(symbol,
							statement.position));
	    word = KEYWORDS.indexOf(statement.text);
	    // Each data entry is a keyword or parameter name followed by a braced list of labeled
	    // values. Any name other than 'MultiData' is looked up as a parameter of md.
	    while (word != CLOSE_BRACE) {
		int position = skipOpenBrace(symbol, statement.position);
		ParseResult group = parseDataEntries(symbol, position);
		DataEntry[] datas = (DataEntry[]) group.value;
		if (word == MULTI_DATA) {
		    for (int i=0; i<datas.length; ++i) {
			multiData.add
			    (new MultiProvideData (datas[i].name, datas[i].value,
						   datas[i].comment, md));
		    }
		} else {
		    int index1 = -1;
		    int n = md.getParamCount();
		    // If several parameters share the name, the last match wins.
		    for (int i=0; i<n; ++i) {
			if (statement.text.equals(md.getParamName(i))) {
			    index1 = i;
			}
		    }
		    if (index1 == -1) {
			throw new Error("Unknown parameter: " + position);
		    }
		    String type = md.getParamType(index1);
		    SingleArgumentData osd = new SingleArgumentData();
		    for (int i=0; i<datas.length; ++i) {
			osd.add(new SingleProvideData (datas[i].name,
						       datas[i].value,
						       datas[i].comment, type));
		    }
		    data.add(index1, osd);
		}
		statement = nextToken(symbol, group.position);
		word = KEYWORDS.indexOf(statement.text);
	    } //Done parsing data.
	    // Steps past the '}' that closes the data section before the final '}' check.
	    statement = nextToken(symbol, statement.position);
	    word = KEYWORDS.indexOf(statement.text);
	} //Done checking for data.
	
	if (word != CLOSE_BRACE) {
	    throw new Error("Expected '}'; got: " + statement.text);
	}
	return new ParseResult(new TestSpec(md, name, description,
					    new ClassPath(""),
					    new StringValue(imports),
					    before, after, exceptions,
					    normals, data, multiData),
			       statement.position);
    }

    public static int skipWhitespace(String symbol, int index) {
	for (int i=index; i<symbol.length(); i++) {
	    if (WHITESPACE.indexOf(symbol.charAt(i)) == -1) {
		return i;
	    }
	}
	return -1;
    }
	
    public static ParseToken nextToken(String symbol, int index) {
	index = skipSpaceAndComments(symbol, index).position;
	if (index == -1)
	    throw new Error("End of string reached.");
	// The first character is always part of the token, so punctuation such as '{' or '}' forms a
	// one-character token; identifiers may also contain ':', '_' and '$'.
	for (int i=index+1; i<symbol.length(); i++) {
	    char c = symbol.charAt(i);
	    if (WHITESPACE.indexOf(c) != -1) {
		return new ParseToken(symbol.substring(index, i), i);
	    } else if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') &&
		       (c < '0' || c > '9') && (c != ':') && (c != '_') &&
               (c != '$')) {
		return new ParseToken(symbol.substring(index,i), i);
	    }
	}
	// A token may also run to the end of the string.
	return new ParseToken(symbol.substring(index), symbol.length());
    }
	
    public static ParseToken readBlock(String symbol, int index) {
	// Only whitespace is skipped here, so a leading comment stays part of the block text.
	index = skipWhitespace(symbol, index);
	if (index == -1)
	    throw new Error("End of string reached.");
	int ind = findEnd(symbol, index, false);
	if (ind == -1)
	    throw new Error("End of string reached.");
	// Position is just past the closing '}', and the text excludes it.
	return new ParseToken(symbol.substring(index, ind), ind+1);
    }

    public static ParseResult parseAssertionGroup(String symbol, int index) {
	ParseToken c = skipSpaceAndComments(symbol, index);
	Vector vt = new Vector();
	index = c.position;
	if (index == -1)
	    throw new Error("End of string reached.");
	String substring;
	while (true) {
	    substring = symbol.substring(index);
	    int label, length;
	    // A group needs at least one labeled entry before its closing '}'.
	    if (substring.startsWith("}")) {
		if (vt.size() == 0) {
		    throw new Error("Empty assertion group.");
		}
		ParseToken typedAssertions[] = new ParseToken[vt.size()];
		vt.copyInto(typedAssertions);
		Object A = buildAssertion(typedAssertions);
		return new ParseResult(A, index+1);
	    } else if (substring.startsWith("if:")) {
		// Each length is the number of characters in its label, so the assertion text starts right
		// after the colon.
		length = 3;
		label = IF;
	    } else if (substring.startsWith("exception:")) {
		length = 10;
		label = LABEL_EXCEPTION;
	    } else if (substring.startsWith("assert:")) {
		length = 7;
		label = LABEL_ASSERT;
	    } else {
		throw new Error("Label not understood: " +
				substring.substring(0, Math.min(20, substring.length())));
	    }
	    c = assertion(symbol, index + length);
	    index = c.position;
	    vt.addElement(new ParseToken (c.text, label));
	}
    }

    public static Object buildAssertion(ParseToken[] typedAssertions) {
        if (typedAssertions.length == 1) {
	    // The label code is carried in the token's position field, which is why the label codes
	    // are negative.
	    if (typedAssertions[0].position != LABEL_ASSERT)
		throw new Error("Singleton normal must be labeled 'assert:'");
	    return new AssertStatement(typedAssertions[0].text);
	} else {
	    if (typedAssertions[0].position != IF)
		throw new Error("First line of complex assertion "
				+ "must be labeled 'if:'");
	    int assertIndex = 1;
	    boolean hasExC = false;
	    // An 'exception:' label is recognized only as the second entry; every later entry must be
	    // 'assert:'. With just 'if:' and 'exception:' the post-condition array is empty.
	    if (typedAssertions[1].position == LABEL_EXCEPTION) {
		assertIndex = 2;
		hasExC = true;
	    }
	    Vector post = new Vector();
	    for (int i=assertIndex; i<typedAssertions.length; ++i) {
		if (typedAssertions[i].position != LABEL_ASSERT)
		    throw new Error("Multiple 'if:' or 'exception:' not allowed.");
		post.addElement(typedAssertions[i].text);
	    }
	    String[] postArr = StringUtils.toArray(post);
	    if (hasExC)
		return new ExceptionAssertCase(typedAssertions[0].text,
					       typedAssertions[1].text,
					       postArr);
	    else
		return new AssertCase(typedAssertions[0].text, postArr);
	}
    }
	
    public static ParseToken assertion(String symbol, int index) {
	ParseToken b = skipSpaceAndComments(symbol, index);
	int start = b.position;
	if (start == -1)
	    throw new Error("End of string reached.");
	int ind = findEnd(symbol, start, true);
	if (ind == -1)
	    throw new Error("End of string reached.");
	// The returned position is the next non-space, non-comment character after the ';', not the
	// ';' itself.
	ParseToken endToken = skipSpaceAndComments(symbol, ind+1);
	int endind = endToken.position;
	if (endind == -1)
	    throw new Error("End of string reached.");
	// Comments before and after the statement are kept as block comments around it, and newlines
	// become spaces, so the assertion is a single line of text.
	String remark = (b.text==null)? "" : "/* " + b.text + " */ ";
	String endremark = (endToken.text==null)? "" : " /* " + endToken.text + " */";
	String data = symbol.substring(start, ind).replace('\n',' ');
	return new ParseToken(remark + data + endremark, endind);
    }
    
    public static ParseToken skipSpaceAndComments(String symbol, int index) {
	// Check for comments
	boolean isC1 = false;
	boolean isLC = false;
	boolean isBC = false;
	boolean readPrec = false;
	int cstart = -1;
	String remark = null;
	char[] c = symbol.toCharArray();
	for (int i=index; i<c.length; ++i) {
	    if (isLC) { //Inside line comment
		if (c[i] == '\n') {
		    isLC = false;
		    String s = symbol.substring(cstart, i);
		    remark = (remark == null)? s : remark + " " + s;
		}
	    } else if (isBC) { //Inside block comment
		if (readPrec && c[i] == '/') {
		    isBC = false;
		    String s = symbol.substring(cstart, i-1);
		    remark = (remark == null)? s : remark + " " + s;
		}
		readPrec = (c[i] == '*');
	    } else if (isC1) {
		isC1 = false;
		if (c[i] == '/') {
		    isLC = true;
		    cstart = i+1;
		} else if (c[i] == '*') {
		    isBC = true;
		    cstart = i+1;
		} else {
		    // A '/' that does not start a comment is a token, so the position steps back to it.
		    return new ParseToken(remark, i-1);
		}
	    } else if (c[i] == '/') {
		isC1 = true;
	    } else if (WHITESPACE.indexOf(c[i]) == -1) {
		return new ParseToken(remark, i);
	    }
	}
	// Text of all skipped comments is joined with single spaces and excludes the comment markers;
	// it is null when no comment was skipped, and the position is -1 when only space and comments
	// remain.
	return new ParseToken(remark, -1);
    }

/** Find the end of an expression or statement.
  * @param strict  Statement if true, expr if false.
  *
  * Return -1 if no end is found. Ignore ";" and "}" in strings/chars/comments.
  */
    public static int findEnd(String symbol, int begin, boolean strict) {
	char[] c = symbol.toCharArray();
	boolean inString = false;
	boolean inChar = false;
	boolean inEscape = false;
	boolean inOneComment = false;
	boolean inBlockComment = false;
	boolean stopAt = false;
	boolean readPrec = false;
	// The scan starts just inside an already consumed '{', so depth starts at 1; in expression
	// mode the '}' that brings it to 0 is the block's closing brace.
	int braceOffset = 1;
	for (int i = begin; i < c.length; i++) {
	    if (inOneComment) {
		if (c[i] == '\n') {
		    inOneComment = false;
		}
	    } else if (inBlockComment) {
		if (readPrec && c[i] == '/') {
		    inBlockComment = false;
		}
		readPrec = (c[i] == '*');
	    } else if (stopAt) {
		stopAt = false;
		if (c[i] == '/') {
		    inOneComment = true;
		} else if (c[i] == '*') {
		    inBlockComment = true;
		} else {
		    continue; // the character after a lone '/' is skipped
		}
	    } else if (inEscape) {
		inEscape = false;
	    } else if (inString) {
		if (c[i] == '"') {
		    inString = false;
		}
		inEscape = (c[i] == '\\');
	    } else if (inChar) {
		if (c[i] == '\'') {
		    inChar = false;
		}
		inEscape = (c[i] == '\\');
	    } else if (c[i] == '"') {
		inString = true;
	    } else if (c[i] == '\'') {
		inChar = true;
	    } else if (strict && c[i] == ';') {
		return i;
	    } else {
		if (c[i] == '{')
		    braceOffset++;
		if (c[i] == '}')
		    braceOffset--;
		// In expression mode, stop at the brace that closes the block
		if (braceOffset == 0 && !strict) {
		    return i;
		}
		stopAt = (c[i] == '/');
		inEscape = (c[i] == '\\');
	    }
	}
	return -1;
    }

/** Get a string literal, skipping leading whitespace and comments.
  * Returns a token with null text if a '}' is found instead.
  */
    public static ParseToken parseStringLiteral(String symbol, int index) {
	int ind = skipSpaceAndComments(symbol, index).position;
	if (ind == -1) {
	    throw new Error ("End of string encountered.");
	}
	// A '}' where a label is expected ends the data entries; the null text signals that to the
	// caller.
	if (symbol.charAt(ind) == '}') {
	    return new ParseToken(null, ind + 1);
	}
	if (symbol.charAt(ind) != '\"') {
	    throw new Error("Expected string literal.");
	}
	char[] c = symbol.substring(ind+1).toCharArray();
	// Escapes only shrink the text, so the input length is always enough room for the decoded
	// characters.
	char[] buffer = new char[c.length];
	int offset = 0;
	for (int i = 0; i + offset < c.length; i++) {
	    char next = c[i + offset];
	    if (next == '\"') {
		// Position is just past the closing quote: for "ab" at offset 0, i = 2 and offset = 0 give
		// 0+2+0+2 = 4.
		return new ParseToken(new String(buffer, 0, i), ind+i+offset+2);
	    }
	    if (next == '\n') {
		throw new Error("Encountered newline in string literal.");
	    }
	    if (next == '\\') {
		char basenext = c[i+offset+1];
		++offset;
		switch (basenext) {
		case 'n': next = '\n'; break;
		case 't': next = '\t'; break;
		case 'r': next = '\r'; break;
		case 'b': next = '\b'; break;
		case '\\': next = '\\'; break;
		case '\'': next = '\''; break;
		case '"': next = '\"'; break;
		}
	    }
	    buffer[i] = next;
	}
	throw new Error("Unterminated string literal.");
    }

    
    public static ParseResult parseDataEntries(String immediate, int ind) {
	Vector entries = new Vector ();
	while (ind < immediate.length()) {
	    ParseToken statement =
		parseStringLiteral(immediate, ind);
	    if (statement.text == null) {
		DataEntry[] g = new DataEntry[entries.size()];
		entries.copyInto(g);
		return new ParseResult(g, statement.position);
	    }
	    // A comment between the label and its '{' becomes the entry's comment.
	    ParseToken t = skipSpaceAndComments(immediate, statement.position);
	    String comment = (t.text == null)? "" : t.text;
	    ParseToken open = nextToken(immediate, t.position);
	    if (KEYWORDS.indexOf(open.text) != OPEN_BRACE) {
		throw new Error("Test data label must be followed by '{'");
	    }
	    ParseToken block = readBlock(immediate, open.position);
	    entries.addElement(new DataEntry (statement.text, block.text,
					      comment));
	    ind = block.position;
	}
	throw new Error("End of string encountered.");
    }

    public static ParseResult parseGroups(String immediate, int ind) {
	Vector groups = new Vector ();
	while (ind < immediate.length()) {
	    ParseToken statement =
		nextToken(immediate, ind);
	    switch (KEYWORDS.indexOf(statement.text)) {
	    case OPEN_BRACE:
		ParseResult group =
		    parseAssertionGroup(immediate, statement.position);
		groups.addElement(group.value);
		ind = group.position;
		break;
	    case CLOSE_BRACE:
		return new ParseResult(groups, statement.position);
	    default: throw new Error("Expected '{' or '}' in normals or exceptions section.");
	    }
	}
	throw new Error("End of string encountered.");
    }

/** Keyword codes.
  *
  * KEYWORDS: The keywords recognized by the parser.  The Vector is for
  * coder ease; the array is so that KEYWORDS.indexOf(KEYWORD_NAMES[i]) = i
  * (use it like an enum).
  */
    final static int OPEN_BRACE = 0;
    final static int CLOSE_BRACE = 1;
    final static int TEST = 2;
    final static int BEFORE = 3;
    final static int AFTER = 4;
    final static int EXCEPTIONS = 5;
    final static int NORMALS = 6;
    final static int DATA = 7;
    final static int MULTI_DATA = 8;
    final static int DESCRIPTION = 9;
    final static int IMPORTS = 10;
    
    static Vector KEYWORDS = new Vector ();
    static final String[] KEYWORD_NAMES = {
	"{", "}",
	//test statements, begin, end,
	"test", "before", "after",
	//assertions, tests,
	"exceptions", "normals",
	//singletest data, multitest data,
	"data", "MultiData",
	//description, imports
	"description", "imports"
    };
    
    static {
	for (int i=0; i<KEYWORD_NAMES.length; ++i) {
	    KEYWORDS.addElement(KEYWORD_NAMES[i]);
	}
    }
}
