package pritevel.javaspec.syntax.parser;

/**
 * A word of a spec's text and where it starts: line and column are 1-based, and a tab moves the
 * column to the next tab stop (every eight columns), as SpecParser.columnOffset counts.
 */
public class Token
{
    public Token(String image, int line, int column) {
	this.image = image;
	this.line = line;
	this.column = column;
    }

    public String image;
    public int line;
    public int column;
}
