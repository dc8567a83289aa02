package pritevel.javaspec.syntax.parser;

/**
 * One labelled test data value of a data section: its label, code and comment.
 */
public class DataEntry
{
    public DataEntry(String name, String value, String comment) {
	this.name = name;
	this.value = value;
	this.comment = comment;
    }

    public String name;
    public String value;
    public String comment;
}
