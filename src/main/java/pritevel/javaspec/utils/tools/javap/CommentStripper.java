package pritevel.javaspec.utils.tools.javap;

import java.io.IOException;
import java.io.InputStream;

import pritevel.javaspec.utils.io.ZeroAvailableInputStream;

/**
 * CommentStripper is just that.  It strips the comments from java text.
 * <p>
 * Newlines inside block comments are kept so line numbers stay the same.
 *
 */

public class CommentStripper extends ZeroAvailableInputStream {
    protected InputStream in;
    private int pendingNewlines;
    // The quote character of the string or char literal being read, or 0 outside one.
    private int quote;
    private boolean escaped;

    private int first,lookahead;

    public CommentStripper(InputStream in) throws IOException {
	this.in = in;
	first = in.read();
	lookahead = in.read();
    }

    public void close() throws IOException { in.close(); }

    public int read() throws IOException {
	// Literals are read here, not in readChar, since SourceStripReader reads them itself.
	if(quote != 0){
	    int c = readLiteralChar();
	    if(escaped){
		escaped = false;
	    } else if(c == '\\'){
		escaped = true;
	    } else if(c == quote || c == '\n' || c == -1){
		quote = 0;
	    }
	    return c;
	}
	if(pendingNewlines == 0 && (first == '"' || first == '\'')){
	    quote = first;
	    return readLiteralChar();
	}
	return readChar();
    }

    protected int readChar() throws IOException {
	// Newlines counted inside a block comment are given out first, keeping the line count.
	if(pendingNewlines > 0){
	    pendingNewlines--;
	    return '\n';
	}
	if(first != '/'){
	    return readLiteralChar();
	} else if(lookahead == '/'){
	    int c = in.read();
	    while(c != '\n'){
		if(c == -1){
		    first = -1;
		    lookahead = -1;
		    return -1;
		}
		c = in.read();
	    }
	    first = in.read();
	    lookahead = in.read();
	    return '\n';//the line comment ends with its newline
	} else if(lookahead == '*'){
	    int c;
	    pendingNewlines = 0;
	    first = in.read();
	    lookahead = in.read();
	    c = readLiteralChar();
	    while((c != '*')||(first != '/')){
		if(c == -1){
		    throw new IOException("Unbalanced comment");
		}
		if(c == '\n'){
		    pendingNewlines++;
		}
		c = readLiteralChar();
	    }
	    readLiteralChar();//skip the /
	    // Recursing gives out the pending newlines and also strips a comment that follows straight
	    // after.
	    return readChar();//return the nextChar
	} else {
	    return readLiteralChar();
	}
    }

    /**
     * Shifts the window by one character and returns the old first.
     */
    protected int readLiteralChar() throws IOException {
	int first = this.first;
	this.first = lookahead;
	lookahead = in.read();
	return first;
    }
}
