/*
 * Shows a table of test results in a window, with a menu that switches between all rows, rows not
 * marked PASSED, and rows marked FAILED, plus a details area for the chosen row. The constructor
 * splits the given rows once into the three views, each paired with an array of the original row
 * numbers. The grid calls action back with a clicked position. action fills the assertion text
 * through showAssertion, using the test editor when one is given and the SourceResolver otherwise,
 * and the result description through showDetails. Without an editor, assertion text appears only
 * once setTestSource has supplied a resolver.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.Segment;
import pritevel.javaspec.assertion.statement.SourceResolver;
import pritevel.javaspec.runtime.ExtendedResults;
import pritevel.javaspec.runtime.ResultSource;
import pritevel.javaspec.utils.collections.IntCollector;
import pritevel.javaspec.utils.gui.ButtonPanel;
import pritevel.javaspec.utils.gui.PlatformSizes;
import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.MenuItemActionListener;
import pritevel.javaspec.utils.utils.DebugLog;
import pritevel.javaspec.utils.utils.WindowsArgQuoter;

/** 
*  Results report window.  This is given a table of results, with
*  an indication of whether or not each line passed or failed.
*  The panel allows a user to see details of any selected item.
*
*/

class ResultsReportFrame extends ButtonPanel 
    implements DualIntCallback, MenuItemActionListener
{

    /**
     * resultData must hold at least the header row at index 0, and each later row needs a status
     * in column 1; editor may be null, and the title then carries no test name.
     */
    public ResultsReportFrame( String[][] resultData, TestEditor editor, 
        ResultSource results, Panel heightLabel)
    {
        super(GuiDefaults.dialogs, editor);
        GuiDefaults.add(this);
        GuiDefaults.styles.register(this, GuiDefaults.PLAIN); 
        GuiDefaults.styles.reset(this);
        this.testEditor = editor;
        this.resultSource = results;
        int height = resultData.length;
        if (editor == null)
        {
            setTitle("Test Results Report");
        }
        else
        {
            setTitle("Test Results Report -- " + editor.testNameField.getText());
        }
        
        //---Create the menu bar.
        MenuBar bar = GuiDefaults.dialogs.menubar();
        Menu window = GuiDefaults.dialogs.menu("Window");
        window.add(showAllItem);
        window.add(showNonPassedItem);
        window.add(showFailItem);
        window.add(quitItem);
        bar.add(window);
        setMenuBar(bar);
        
        //---Build the row indexes for each filter.
        this.allRows = resultData;
        // Row 0 is a header and goes into every view at index 0. For rows header, PASSED, FAILED,
        // ERROR the views get indexes {0,1,2,3}, {0,2,3} and {0,2}: non-passed takes anything not
        // exactly PASSED, failed only an exact FAILED.
        IntCollector allIx = new IntCollector();
        IntCollector nonPassedIx = new IntCollector();
        IntCollector failIx = new IntCollector();
        allIx.addElement(0);
        nonPassedIx.addElement(0);
        failIx.addElement(0);
        Vector tmp = new Vector();
        Vector tmp2 = new Vector();
        tmp.addElement(resultData[0]);
        tmp2.addElement(resultData[0]);

        for (int i=1; i < resultData.length; i++)
        {
            String s = resultData[i][1];
            allIx.addElement(i);
            if (s.equals("FAILED")) 
            { 
                tmp2.addElement(resultData[i]);
                failIx.addElement(i); 
            }
            if ( !s.equals("PASSED")) 
            {
                tmp.addElement(resultData[i]);
                nonPassedIx.addElement(i);
            }
        }
        this.nonPassedRows = new String[tmp.size()][];
        tmp.copyInto(nonPassedRows);
        this.nonPassedIndexes = nonPassedIx.toArray();
        
        this.failedRows = new String[tmp2.size()][];
        tmp2.copyInto(failedRows);
        this.failedIndexes = failIx.toArray();
        
        this.allIndexes = allIx.toArray();
        
        DebugLog.println("height = " + height);
        Container labeledPanel = GuiDefaults.dialogs.panel();
        
        labeledPanel.add("North", ControlFactory.createLabel("Assertion Results", Label.CENTER));
        
        // Opens on the non-passed view unless it holds just the header, meaning every row passed;
        // all rows are shown then.
        String[][] okInitial = nonPassedRows;
        int[] initIndexes = nonPassedIndexes;
        if (initIndexes.length < 2)
        {   
            okInitial = allRows;
            initIndexes = allIndexes;
        }
        
        // Passing this registers the frame as the grid's DualIntCallback, so clicks arrive at
        // action.
        resultTable = new ScrollableGridPanel(okInitial, 
            initIndexes, PlatformSizes.WIDTH, PlatformSizes.HEIGHT, this); 
            
        labeledPanel.add("Center", resultTable);
        setLayout(new BorderLayout());
        add("North", heightLabel);
        add("Center", labeledPanel);
        
        assertionField.setEditable(false);
        Container pan = GuiDefaults.dialogs.panel(2, 1);
        Container pan2 = GuiDefaults.dialogs.panel(2, 1);
        pan2.add(GuiDefaults.dialogs.label("Assertion:"));
        pan.add(assertionField);
        descriptionField.setEditable(false);
        pan2.add(GuiDefaults.dialogs.label("Description:"));
        pan.add(descriptionField);
        Container tmpPan = GuiDefaults.dialogs.panel();
        tmpPan.add("West", pan2);
        tmpPan.add("Center", pan);
        Container detailsPanel = GuiDefaults.dialogs.panel();
        detailsPanel.add("North", detailsLabel);
        detailsPanel.add("South", tmpPan);
        detailsPanel.add("Center", detailsArea);
        detailsArea.setEditable(false);
        Container p = GuiDefaults.dialogs.panel();
        p.add("North", detailsPanel);
        add("South", p);
        pack();
    }
    
    /**
     * The resolver is used by showAssertion only when no TestEditor was given.
     */
    public void setTestSource(SourceResolver src)
    {
        this.testSource = src;
    }
    /**
     * Last row or test shown; after action it holds y-1, because showDetails runs second.
     */
    protected int last = -1;
    
    /**
     * y is a zero-based test number, labelled one-based, so y 0 shows as test 1; a negative y
     * resets the label and clears the text. Extended results supply the longer description.
     */
    void showDetails(int y)
    {
        last = y;
        if ( y < 0 )
        {
            detailsLabel.setText("Details");
            detailsArea.setText("");
            return;
        }
        
        String s;
        if (resultSource instanceof ExtendedResults)
        {   
            s = ((ExtendedResults)resultSource).detailedDescription(y);
        }
        else
        {  s = resultSource.description(y); }
        detailsArea.setText(s);
        detailsLabel.setText("Details of test " + (y+1));
    }
    
    /**
     * row selects the test line and assertion the assertion within it; a negative assertion leaves
     * the description blank.
     */
    void showAssertion(int assertion, int row)
    {
        last = row;
        // Without an editor, the test's name is taken from testSource by row, and its segment text
        // and assertion detail are looked up by that name.
        if (row < 0 || testEditor == null)
        { 
            if (testSource != null && row >= 0)
            {
                String[] ns = testSource.getNames();
                String s = ns[row];
                Segment seg = testSource.lookup(s);
                if (seg != null)
                    assertionField.setText(seg.text());
                else
                    assertionField.setText("");
                        
                String tmp = "";
                if (assertion >= 0)
                {
                    if (resultSource instanceof ExtendedResults)
                    {
                        tmp = ((ExtendedResults)resultSource).assertionDetail(s, assertion);
                    }
                }
                descriptionField.setText(tmp);
            }
            else
            {
                assertionField.setText("");
                descriptionField.setText(""); 
            }
            return;
        }                
        // With an editor, the line is selected there and its text shown; getTestLine gives the key
        // for the assertion detail.
        assertionField.setText(testEditor.selectLine(row));
        String line = testEditor.getTestLine(row);
        
        String tmp = "";
        if (assertion >= 0)
        {
            if (resultSource instanceof ExtendedResults)
            {
                tmp = ((ExtendedResults)resultSource).assertionDetail(line, assertion);
            }
        }
        
        descriptionField.setText(tmp);
    } 
    
    /**
     * Grid callback: y=1 becomes test 0 and row 3 becomes row 1; y=0 gives -1, which clears the
     * details.
     */
    public void action(int y, int row)
    {
        showAssertion(y-1, row-2);
        showDetails(y-1);
    }

    
    
    /**
     * Each filter swaps the grid's rows and original indexes, then resizes the window to its new
     * preferred size; Quit only hides the window.
     */
    public void onMenuItemAction(MenuItem item, String s)
    {
        if (item == quitItem) this.hide();
        if (item == showAllItem)
        { 
            resultTable.reload(allRows, allIndexes);
            resizeToFit();
        }
        if (item == showNonPassedItem)
        { 
            resultTable.reload(nonPassedRows, nonPassedIndexes);
            resizeToFit();
        }
        if (item == showFailItem)
        { 
            resultTable.reload(failedRows, failedIndexes);
            resizeToFit();
        }
    }
    
    /**
     * Changes bounds only when the preferred size differs from the current size, and adds
     * menuBarOffset to the y position.
     */
    public void resizeToFit()
    {   	
	    Point p = getLocation();
        Dimension d = getPreferredSize();
	    if (!d.equals(getSize()))
              this.setBounds(p.x, p.y+menuBarOffset, d.width, d.height);
    }
    
    
    
 // Fields  

    protected ActionEventDispatcher ad = new ActionEventDispatcher(this);
    protected ResultSource resultSource;
    protected TestEditor testEditor;
    /**
     * Each menu item is created with ad, the dispatcher built on this frame; field initializers
     * run before the constructor body adds the items to the menu.
     */
    protected MenuItem showAllItem =  GuiDefaults.dialogs.createMenuItem("Show All", ad);
    protected MenuItem showNonPassedItem =  GuiDefaults.dialogs.createMenuItem("Show Non-Passed Only", ad);
    protected MenuItem showFailItem =  GuiDefaults.dialogs.createMenuItem("Show Fail Only", ad);
    protected MenuItem quitItem = GuiDefaults.dialogs.createMenuItem("Quit", ad);
    protected ScrollableGridPanel resultTable;
    /**
     * Rows of the three views; each pairs with the matching indexes array of original row numbers,
     * both starting with the header.
     */
    protected String[][] allRows;
    protected String[][] nonPassedRows;
    protected String[][] failedRows;
    protected int[] allIndexes;
    protected int[] nonPassedIndexes;
    protected int[] failedIndexes;
    protected TextArea detailsArea = GuiDefaults.dialogs.textarea(false);
    protected TextField assertionField = GuiDefaults.dialogs.createTextField();
    protected TextField descriptionField = GuiDefaults.dialogs.createTextField();
    protected Label detailsLabel = ControlFactory.createLabel("Details", Label.CENTER);
    protected SourceResolver testSource;
    

    
    /**
     * 0 on Windows, 27 elsewhere; added to y in resizeToFit.
     */
    private static final int menuBarOffset = ( WindowsArgQuoter.isWindows()) ? 0 : 27;
}
