/*
 * Lists one entry per test name. A double-click on an entry opens a ReportFrame for the
 * ResultSource at the same index, titled with that name, so results and names are read as parallel
 * arrays. Closing the window hides it, which ends the polling in waitUntilHidden.
 */
package pritevel.javaspec.runtime;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;

/** Results display frame. */
public class ResultsListFrame extends Frame {
	ResultSource[] results;
    String[] names;

    List list = new List();

    /** Make results list frame. */
    public ResultsListFrame(ResultSource[] results,String[] names) {
    	this.results = results;
    	this.names = names;
        for (int i = 0; i < names.length; ++i) {
                list.addItem(names[i]);
        }
        setLayout(new BorderLayout());
        add("North",new Label("Double-click on test name for details.         "));
        add("Center",list);
        pack();
        show();
    }

    /** Display the frame and wait until it's closed. */
    public void waitUntilHidden () {
        ReportFrame.waitUntilHidden(this);
    }

    void showDetails (int index) {
    	// Every double-click opens a separate new frame, even for the same entry.
    	new ReportFrame(results[index]).setTitle(names[index]);
    }

   public boolean handleEvent(Event evt) {
        if ((evt.id == Event.ACTION_EVENT) && (evt.target == list)) {
            showDetails(list.getSelectedIndex());
            return true;
        } else if (evt.id == Event.WINDOW_DESTROY) {
            hide();
            return true;
        } else {
			return super.handleEvent(evt);
        }
    }
}
