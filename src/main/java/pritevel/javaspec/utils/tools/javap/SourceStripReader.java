/*
 * Filters Java source read through CommentStripper into a declaration outline. Brace blocks nested
 * deeper than the allowed depth each become a single ';', and runs of whitespace shrink to one
 * blank or newline. Unless initcode is set, the text from '=' up to the next ';' is dropped.
 * readRawChar tracks quote and escape state, so braces, blanks and ';' inside literals are left
 * alone.
 */
package pritevel.javaspec.utils.tools.javap;

import java.io.IOException;
import java.io.InputStream;

//
// Reads a Java program and strips out currly-braces as appropiate.
//
public class SourceStripReader extends CommentStripper
{
	public SourceStripReader (InputStream in, boolean ml, boolean initcode) throws IOException
	{
		super(in);
		init = initcode;
		// With ml, braces at depth one stay, so a class body survives while the blocks inside it
		// collapse; at depth zero, "void f() { x; }" reads as "void f() ;".
		maxDepth = ml ? 1 : 0; // IMPROVEME : get rid of the int/boolean dualism
	}

	public int read() throws IOException
	{
	    if (init) {
	        // If initialization code is desired, keep everything after '='
		return nextChar();
		}
	    else {
                int c = nextChar();
                if (c == '=') {
                    // skip the initializer up to the terminating ';'
                    while ((inDoubleQuote || inSingleQuote || c != ';') && c != -1) {
                        c = nextChar();
                        }
		    return c;
                    }
                else {
                    return c;
                    }
		}
	}

	public int nextChar() throws IOException
	{
		int c;
		if (hasPushback) {
			hasPushback = false;
			c = pushbackChar;
		} else {
			c = readRawChar();
		}

		if (isOpenBrace(c)) {
			depth++;
			if (depth > maxDepth) {
				// Returning ';' makes the skipped block read like the end of a declaration.
				skipToCloseBrace();
				return ';';
			}
			return c;
		} else if (isCloseBrace(c)) {
			depth--;
			return c;
		}

		if (white(c) ) return skipWhitespace(c);

		return c;
	}

	int skipWhitespace (int c) throws IOException
	{
		int r = ' ';
		while (white(c)) {
			if (isNewline(c)) {
				r = '\n';
			}
			c = readRawChar();
		}
		// The first non-blank character is held back for the next nextChar call; at the end of
		// input there is nothing to hold.
		if (c != -1) {
			pushbackChar = c;
			hasPushback = true;
		}
		return r;
	}

	void skipToCloseBrace() throws IOException
	{
		while (depth > maxDepth) {
			int c = readRawChar();
			if (c == -1) {
				throw new IOException("Mismatched '{'");
			}
			if (isOpenBrace(c)) depth++;
			if (isCloseBrace(c)) depth--;
		}
	}

	protected int readRawChar() throws IOException
	{
		int c;

		if (inDoubleQuote || inSingleQuote || escaped) {
			c = readLiteralChar();
		} else {
			c = readChar();
		}

		// The escaped character is returned before the quote checks, so an escaped quote does not
		// end a literal.
		if (escaped) {
			escaped = false;
			return c;
		}

		if (c == '\\') escaped = true;

	    	if (!inDoubleQuote && c == '\'' ) inSingleQuote = !inSingleQuote; 
	    	if (!inSingleQuote && c == '\"' ) inDoubleQuote = !inDoubleQuote; 

		return c;
	}

	boolean isNewline (int c)
	{
		if (inDoubleQuote || inSingleQuote) return false;
		if (c == '\n' || c == '\r') return true;
		return false;
	}

	boolean isOpenBrace (int c)
	{
		if (inDoubleQuote || inSingleQuote) return false;
		if (c == '{') return true;
		return false;
	}

	boolean isCloseBrace (int c)
	{
		if (inDoubleQuote || inSingleQuote) return false;
		if (c == '}') return true;
		return false;
	}

	boolean white (int c)
	{
		if (inDoubleQuote || inSingleQuote) return false;
		if (c == ' ' || c == '\t' || c == '\n' || c == '\r') return true;
		return false;
	}

	boolean hasPushback = false;
	int     pushbackChar;
	boolean inSingleQuote = false;
	boolean inDoubleQuote = false;
	boolean escaped = false;
	int     depth ;
	int     maxDepth;

	boolean init;
}
