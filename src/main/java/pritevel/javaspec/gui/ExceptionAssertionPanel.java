/*
 * Specializes the assertion panel for an exception case, with an "if" row, an "exception" row and
 * one or more "assert" rows. A blank panel uses LABELS and DESCRIPTIONS. A panel built from an
 * ExceptionAssertCase spreads its condition, exception and assertions into parallel label, value
 * and hint arrays of length n+2. value() reverses that layout. The addAssertion override gives the
 * exception row the exception types of the method in ProviderContext.
 */
package pritevel.javaspec.gui;

import pritevel.javaspec.assertion.statement.ExceptionAssertCase;
import pritevel.javaspec.utils.gui.ScrollBox;
import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;

/**
 * An assertion panel for an exception: an "if" condition, the exception raised
 * and one or more assertions that must hold when it is raised.
 */
class ExceptionAssertionPanel extends AssertionsPanel { 
	/**
	 * This initializer runs after the superclass constructor, so the field is null while rows are
	 * created; the constructors then overwrite it with the passed method.
	 */
	MethodDescriptor method = ProviderContext.getMethod(); 
	final static String   EXCEPTION_LABEL              = "exception";
	final static String [] LABELS  = {"if", EXCEPTION_LABEL, "assert"};
	final static String [] DESCRIPTIONS = {
			"The \"if\" part specifies the condition under which the exception is raised.",
			"The \"exception\" part specifies the exception raised.",
			"The \"assert\" part specifies the condition that must hold when the exception associated with " +
			"this assertion is indeed raised."};

	
	
    /**
     * Instantiate a new ExceptionAssertionPanel, position it and associate with sourcePanel.
     */
    public ExceptionAssertionPanel(AssertionGroup sourcePanel, ScrollBox host, int panelIndex, MethodDescriptor method, StatusListener source) {     
    	super(sourcePanel, host, panelIndex, LABELS, false, source, DESCRIPTIONS);  
		this.method = method;
    }
    public ExceptionAssertionPanel(ExceptionAssertCase assertion, AssertionGroup sourcePanel, ScrollBox host, MethodDescriptor method, StatusListener source) { 
   	
    	super(labels(assertion), values(assertion), sourcePanel, host, false, source, descriptions(assertion));
    	this.method = method; 
    }
	static String [] labels(ExceptionAssertCase assertion) {
		// Example: two assertions give {"if", "exception", "assert", "assert"}.
		String [] answer = new String[assertion.getAssertions().length + 2];
		answer[0] = ExceptionAssertionPanel.LABELS[0];
		answer[1] = ExceptionAssertionPanel.LABELS[1];
		for(int i = 2; i < answer.length; i++) {
			answer[i] = ExceptionAssertionPanel.LABELS[2];
		}
		return answer; 
	}
	static String [] descriptions(ExceptionAssertCase assertion) {
		String [] answer = new String[assertion.getAssertions().length + 2];
		answer[0] = ExceptionAssertionPanel.DESCRIPTIONS[0];
		answer[1] = ExceptionAssertionPanel.DESCRIPTIONS[1];
		for(int i = 2; i < answer.length; i++) {
			answer[i] = ExceptionAssertionPanel.DESCRIPTIONS[2];
		}
		return answer; 
	}

	static String [] values(ExceptionAssertCase assertion) {
		// Uses the same layout as labels and descriptions, so index i of each array describes the
		// same row.
		String [] answer = new String[assertion.getAssertions().length + 2];
		answer[0] = assertion.getCondition();
		answer[1] = assertion.getException();
		for(int i = 2; i < answer.length; i++) {
			answer[i] = assertion.getAssertions()[i-2];
		}
		return answer; 
	}

    public ExceptionAssertCase value() {
        // Relies on rows 0 and 1 being "if" and "exception"; every later row, including those
        // added by onResultOpened, becomes an assertion.
        return new ExceptionAssertCase(textAt(0), textAt(1), getTexts(2));                     
    } 
	 
	protected ConditionPanel addAssertion(String label, String value, String hint) {
		ConditionPanel p;
		if (label.equals(EXCEPTION_LABEL)) {
			// Without a method in context, the exception row gets an empty list of types.
			String [] exceptions = new String[0];
			if (ProviderContext.getMethod() != null) {
				// Reads ProviderContext directly because the method field is still unset while the
				// superclass constructor calls this override.
				exceptions = ProviderContext.getMethod().getExceptionTypes();
			}
			p = new ConditionPanel(value, label, this, exceptions, source, hint);
		}
		else {
			// Every "assert" row gets true here, even the first one, which the base class would
			// not mark.
			p = new ConditionPanel(value, label, this, label.equals("assert"), source, hint);
		}
		fields.addElement(p);
		return p;
	} 
}
