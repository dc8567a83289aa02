/*
 * A TextArea that passes incoming text through stripCarriageReturns before handing it to the AWT
 * superclass, in the text-taking constructors and in each overridden insert, append, replace and
 * set method. Other TextArea methods are not overridden and reach the superclass unchanged.
 */
package pritevel.javaspec.utils.gui.widgets;

import java.awt.TextArea;

import pritevel.javaspec.utils.utils.StringUtils;

/**
 * TextArea which ignores CR characters.
 * 
 * @see StringUtils
 */
public class CleanTextArea extends TextArea {

	public CleanTextArea() {
		super();
	}

	public CleanTextArea(String text) {
		// Text is stripped before super runs, so the initial content has already been filtered.
		super(stripCarriageReturns(text));
	}

	public CleanTextArea(int x, int y) {
		super(x, y);
	}

	public CleanTextArea(String text, int x, int y) {
		super(stripCarriageReturns(text), x, y);
	}

	public CleanTextArea(String text, int x, int y, int scrollBar) {
		super(stripCarriageReturns(text), x, y, scrollBar);
	}

	/**
	 * Remove carriage return characters from a string.
	 * 
	 * @param originalString
	 *            String to partially remove
	 * @returns a string with the carriage returns stripped out of it.
	 */
	public static String stripCarriageReturns(String originalString) {
		// Delegates to StringUtils.removeChar with the CR character; null handling depends on that
		// method.
		return StringUtils.removeChar(originalString, '\r');
	}

	public synchronized void insert(String str, int pos) {
		super.insert(stripCarriageReturns(str), pos);
	}

	/**
	 * The deprecated AWT names insertText, appendText and replaceText are also overridden, so
	 * callers using either naming get stripped text.
	 */
	public synchronized void insertText(String str, int pos) {
		super.insertText(stripCarriageReturns(str), pos);
	}

	public synchronized void append(String str) {
		super.append(stripCarriageReturns(str));
	}

	public synchronized void appendText(String str) {
		super.appendText(stripCarriageReturns(str));
	}

	public synchronized void replaceRange(String str, int start, int end) {
		super.replaceRange(stripCarriageReturns(str), start, end);
	}

	public synchronized void replaceText(String str, int start, int end) {
		super.replaceText(stripCarriageReturns(str), start, end);
	}

	public synchronized void setText(String str) {
		super.setText(stripCarriageReturns(str));
	}
}
