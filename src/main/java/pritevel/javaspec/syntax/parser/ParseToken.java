package pritevel.javaspec.syntax.parser;

/**
 * A piece of text read by SpecParser and the offset where reading goes on. Assertion labels
 * carry their label code in position instead.
 */
public class ParseToken
{
    public ParseToken(String text, int position) {
	this.text = text;
	this.position = position;
    }

    public String text;
    public int position;
}
