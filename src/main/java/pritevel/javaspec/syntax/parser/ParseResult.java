package pritevel.javaspec.syntax.parser;

/**
 * A value built by SpecParser and the offset just past the text it was built from.
 */
public class ParseResult
{
    public ParseResult(Object value, int position) {
	this.value = value;
	this.position = position;
    }

    public Object value;
    public int position;
}
