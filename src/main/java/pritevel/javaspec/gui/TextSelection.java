/*
 * Moves focus and selection between AWT text components so that only the most recently selected
 * one keeps a highlighted range. Before selecting, the previous component's non-empty selection is
 * collapsed to its start. The shared lastSelected field is read and written only under the class
 * lock.
 */
package pritevel.javaspec.gui;

import java.awt.TextArea;
import java.awt.TextComponent;

public class TextSelection {
    public static synchronized void select (TextComponent c,
					    int begin,
					    int end) {
	if (lastSelected != null){
	    int last = lastSelected.getSelectionStart();
	    int lastEnd = lastSelected.getSelectionEnd();
	    if (last >= 0 &&
		lastEnd >= 0 &&
		(last != lastEnd))
		lastSelected.select (last, last);
	}

	c.requestFocus();
	c.select (begin, end);

	lastSelected = c;
    }

    // select all
    public static synchronized void selectAll (TextComponent c) {
	// clear the previous selection
	if (lastSelected != null){
	    int last = lastSelected.getSelectionStart();
	    int lastEnd = lastSelected.getSelectionEnd();
	    if (last >= 0 &&
		lastEnd >= 0 &&
		(last != lastEnd))
		lastSelected.select (last, last);
	}

	c.requestFocus();
	c.selectAll();

	lastSelected = c;
    }

    // selects the given 1-based line of the text area
    public static void selectLine (TextArea t, int line) {
	String		text = t.getText();
	int		offset = 0;
	int		end = 0;
	int		i;
	
	for (i = 1 ;
	     i < line ;
	     i++) {
	    end = text.indexOf ('\n', offset);
	    if (end == -1) return;
	    offset = end + 1;
	}

	end = text.indexOf ('\n', offset);
	if (end == -1) end = text.length();

	select (t, offset, end);
    }

    private static TextComponent lastSelected = null;
}
