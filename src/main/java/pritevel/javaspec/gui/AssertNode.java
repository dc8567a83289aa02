/*
 * Edits one assertion in a condition list: either a lone assert or an "if" guard followed by
 * assert lines. One constructor makes an empty node of the chosen form. The other fills the rows
 * from an existing TestCase, using labels(), describe() and helpText() to build matching arrays in
 * which row 0 is the guard and the later rows are the assertions. value() turns the row texts back
 * into an AssertStatement or an AssertCase, depending on simple.
 */
package pritevel.javaspec.gui;

import pritevel.javaspec.assertion.statement.AssertCase;
import pritevel.javaspec.assertion.statement.TestCase;
import pritevel.javaspec.assertion.statement.AssertStatement;
import pritevel.javaspec.utils.gui.ScrollBox;
import pritevel.javaspec.utils.gui.StatusListener;

class AssertNode extends AssertionsPanel {
    /**
     * True for a lone assert and false when row 0 is an "if" guard; it decides which statement
     * type value() builds.
     */
    boolean simple = true;
    
    static final String[]
    assertLabels = new String[] {"assert"};
    static final String[]
    ifAssertLabels = new String[] {"if", "assert"};
    
    static final String[]
    assertHelp = new String[] {"The \"assert\" part specifies the condition that must hold."};
    static final String[]
    ifAssertHelp = new String[] {"The \"if\" part specifies the condition under which the assertion should hold.",
				 "The \"assert\" part specifies the condition that must hold."};
    
    // simple: just an assert
    public AssertNode(ConditionListPanel parent, ScrollBox container, int index, boolean simple, StatusListener editor) {
        // Chooses the label and help arrays by form: one row for a simple node, two rows ("if",
        // "assert") for a guarded one.
        super(parent, container, index, (simple ? assertLabels : ifAssertLabels), true, editor, (simple ? assertHelp : ifAssertHelp));
        this.simple = simple;
    }
    
    // filled in, simple or guarded
    public AssertNode(TestCase content, ConditionListPanel parent, ScrollBox container, StatusListener editor) {
        super(labels(content), describe(content), parent, container, true, editor, helpText(content));
        // Any TestCase that is not an AssertCase, including an AssertStatement, is edited as a
        // simple single-row node.
        simple = ! (content instanceof AssertCase);
    }
    
    static
    String[] labels(TestCase content) {
	if( content instanceof AssertCase ) {
            // One row for the guard plus one per assertion, so a case with 3 assertions gives
            // {"if","assert","assert","assert"}.
            String[] array = new String[((AssertCase)content).getAssertions().length+1];
            array[0] = ifAssertLabels[0];
            for( int i=1; i < array.length; i++ )
                array[i] = ifAssertLabels[1];
            return array;
	}
	else return assertLabels;
    }
    static
    String[] helpText(TestCase content) {
	if( content instanceof AssertCase ) {
            // Sized the same way as in labels() so that each row gets a help string: the guard
            // text first, then the assert text repeated.
            String[] array = new String[((AssertCase)content).getAssertions().length+1];
            array[0] = ifAssertHelp[0];
            for( int i=1; i < array.length; i++ )
                array[i] = ifAssertHelp[1];
            return array;
	}
	else return assertHelp;
    }
    
    static
    String[] describe(TestCase content) {
	if (content instanceof AssertStatement) {
	    String result[] = {((AssertStatement)content).value()};
	    return result;
	}
	else if( content instanceof AssertCase ) {
            AssertCase ac = (AssertCase)content;
            String[] tests = (ac).getAssertions();
            // Row 0 holds the guard condition and rows 1..n hold the assertions, in the same order
            // labels() produces.
            String[] result = new String[tests.length+1];
            result[0] = ((AssertCase)content).getCondition();
            for( int i=0; i < tests.length; i++ )
                result[i+1] = tests[i];
            return result;
	}
	// Any other TestCase type yields a single empty row.
	return new String[] {""};
    }
    
    public TestCase value(){
	// A simple node reads only row 0, while a guarded node passes row 0 as the condition and the
	// texts from row 1 onward as its assertions.
	if (simple) {
	    return new AssertStatement(textAt(0));
	}
	else
	    return new AssertCase(textAt(0), getTexts(1));
    }
}
