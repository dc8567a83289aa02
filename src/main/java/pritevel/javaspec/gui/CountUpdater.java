/*
 * Background thread that checks once a second whether the test editor is visible and, if so, shows
 * the current number of test items in the keypad's label.
 */
package pritevel.javaspec.gui;

import pritevel.javaspec.assertion.statement.ItemCounter;
import pritevel.javaspec.utils.gui.widgets.Keypad;
import pritevel.javaspec.utils.utils.ThreadUtil;

public class CountUpdater extends Thread
{
    protected TestEditor targetFrame;
    protected Keypad statusLabel;
    protected String lastStatus = "";

    public CountUpdater(TestEditor target, Keypad statusLabel)
    {
        this.targetFrame = target;
        this.statusLabel = statusLabel;
    }

    public void run()
    {
        // Loops forever, and any exception in one poll is swallowed, so the next poll still runs a
        // second later.
        while(true) {
            ThreadUtil.sleep(1000);
            if(targetFrame.isVisible()) {
                try {
                    ItemCounter cnt = new ItemCounter(
                            targetFrame.getSingles(ProviderContext.getMethod()),
                            targetFrame.getTestValues());

                    int count = cnt.getCount();

                    // A negative count shows as "incomplete", and 12 shows as "  (12)". The label
                    // is set only when this text differs from the last one shown.
                    String status="  ("+(count < 0 ? "incomplete" : String.valueOf(count))+")";
                    if(!status.equals(lastStatus)) {
                        statusLabel.setLabel("Test Data"+status);
                        lastStatus = status;
                    }
                }
                catch(Exception ex) {
                }
            }
        }
    }
}
