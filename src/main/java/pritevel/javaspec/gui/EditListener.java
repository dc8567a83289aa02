/*
 * Callbacks for selecting, removing, adding and changing test-case provider items, and for closing
 * a ProviderEditDialog; add and change calls also carry an ErrorListener.
 */
package pritevel.javaspec.gui;

import pritevel.javaspec.assertion.statement.MultiProvideData;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.SingleProvideData;
import pritevel.javaspec.assertion.statement.TestCaseList;

interface EditListener {
    public void itemSelected(final SingleArgumentData selection, int deleteIndex);
    public void itemRemoved(TestCaseList list);
    public void itemAdded(final SingleProvideData item, ErrorListener errors);
    public void itemChanged(final MultiProvideData item, ErrorListener errors);
    public void done(ProviderEditDialog dialog); 
}
