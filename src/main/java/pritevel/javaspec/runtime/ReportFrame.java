/*
 * Builds a window listing every result string from a ResultSource, numbered from 1, with a grid of
 * per-code counts above and a details area below that shows the source's description for the
 * selected entry. Counts are tallied while the list is filled. Events go through the old AWT
 * handleEvent: selecting or double-clicking an entry shows its details, and the Quit button or
 * closing the window hides the frame. waitUntilHidden polls visibility so a caller can block until
 * then.
 */
package pritevel.javaspec.runtime;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.TextArea;

/** Results display frame. */
public class ReportFrame extends Frame {
	ResultSource source;

	/** Make results report frame for ResultSource.
		@param source ResultSource is the origin for the results.
	*/
	public ReportFrame(ResultSource source) {
		super("Test Results Report");
        int count = source.count();
		// Shows at most 20 rows at once, fewer when there are fewer results; for example, 7
		// results give 7 rows.
		list = new List(Math.min(20,count),false);
        for (int i = 0; i < count; ++i) {
        	String res = source.result(i);
        	countResult(res);
			list.addItem(String.valueOf(i + 1) + ": " + res);
		}
        // summary reads counts, so it must run after the loop above has tallied every result.
        Panel sum = summary();
		this.source = source;
		MenuBar mb = new MenuBar();
		Menu m = new Menu("Window");
		m.add("Quit");
		mb.add(m);
		setMenuBar(mb);
        setLayout(new BorderLayout());
        add("North",sum);
        add("Center",list);
		Container p = new Panel();
		p.setLayout(new BorderLayout());
		p.add("North",detailsLabel);
		p.add("South",new Button("Quit"));
		p.add("Center",detailsArea);
		detailsArea.setEditable(false);
		Container q = new Panel();
		q.setLayout(new BorderLayout());
		q.add("North",p);
		add("South",q);
        pack();
        show();
	}

    List list;

    TextArea detailsArea = new TextArea("");

    Label detailsLabel = new Label("Details",Label.CENTER);

	void showDetails (int index) {
		// getSelectedIndex gives -1 when nothing is selected, which resets the label and clears
		// the area.
		if (index < 0) {
			detailsLabel.setText("Details");
			detailsArea.setText("");
			return;
		}
		detailsArea.setText(source.description(index));
		detailsLabel.setText("Details of test " + (index + 1));
    }

    /**
     * Indices follow CODE_TEXTS order, from PASSED at 0 to PROVIDER FAILED at 4; any other result
     * string is listed but not counted.
     */
    int[] counts = new int[5];

    void countResult(String s) {
        if (s.equals("PASSED"))
            counts[0] += 1;
        if (s.equals("UNEXPECTED EXCEPTION"))
            counts[1] += 1;
        if (s.equals("FAILED"))
            counts[2] += 1;
        if (s.equals("SKIPPED"))
            counts[3] += 1;
        if (s.equals("PROVIDER FAILED"))
            counts[4] += 1;

    }

	static String[] CODE_TEXTS = {
		"PASSED", "UNEXPECTED EXCEPTION", "FAILED", "SKIPPED", "PROVIDER FAILED"
	};

    Panel summary() {
        Panel p = new Panel();
        // Six rows: one for the overall verdict, then one for each of the five codes.
        p.setLayout(new GridLayout(6,2));
        // Any FAILED makes the verdict FAILED, otherwise any PASSED makes it PASSED; for example,
        // 3 passed and 1 unexpected exception give PASSED.
        String bresult = "NO RESULT";
        if (counts[2] != 0)
        	bresult = "FAILED";
        else if (counts[0] != 0)
			bresult = "PASSED";
        Label btxt = new Label("Test Summary:");
        Label btxt2 = new Label(bresult);
        p.add(btxt);
        p.add(btxt2);
        for (int i = 0; i < CODE_TEXTS.length; ++i) {
			p.add(new Label(CODE_TEXTS[i] + ":"));
			p.add(new Label(String.valueOf(counts[i])));
		}
        return p;
    }

    /** Display the frame and wait until it's closed. */
    public void waitUntilHidden () {
    	waitUntilHidden(this);
    }

    /**
     * Checks every 50 ms, returns at once if the frame is already hidden, and ignores interrupts.
     */
    public static void waitUntilHidden (Frame f) {
		while (f.isVisible()) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException exc) {}
		}
    }

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.LIST_SELECT && evt.target == list)
			showDetails(list.getSelectedIndex());
        else if (evt.id == Event.ACTION_EVENT && evt.target  == list)
			showDetails(list.getSelectedIndex());
		else if (evt.id == Event.ACTION_EVENT) {
			try {
				// Any action whose arg is the string Quit hides the frame; a non-String arg throws
				// a ClassCastException, which is swallowed here.
				if (((String)evt.arg).equals("Quit")) {
					hide();
				}
			} catch (Exception exc) {
			}
        } else if (evt.id == Event.WINDOW_DESTROY) {
            hide();
            return true;
		} else
			return super.handleEvent(evt);
		return true;
	}
}
