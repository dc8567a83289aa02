/*
 * Window where the user picks test data for each method parameter and runs the chosen subset.
 * reload builds a count field with a Run button, one ParameterPanel2 per parameter named from the
 * ProviderContext method, and a provider selection panel. getSelectedTests gathers the provider
 * panel's entries plus one "S ..." string per combination of the per-parameter selections. The Run
 * button and the menu both send these strings to parent.runSelectedSubset. reload and
 * getSelectedTests are synchronized, so a rebuild cannot swap the panels while selections are
 * being read.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextField;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.utils.gui.ButtonPanel;
import pritevel.javaspec.utils.gui.ScrollBox;
import pritevel.javaspec.utils.gui.StyledLabel2;
import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.gui.event.MenuItemActionListener;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.utils.StringUtils;

/**
 * Window for specifying test set.
 ***************************************************************************/
public class TestDataSelectionFrame extends ButtonPanel
implements ButtonActionListener, MenuItemActionListener {
	int paramCount;
	ParameterPanel2[] paramRows;
	TestEditor parent;
	ProviderSelectPanel dataSelection;
	
	TextField input = GuiDefaults.dialogs.textField("", 40, false);
	/**
	 * Routes both button and menu actions back to this object.
	 */
	ActionEventDispatcher listener = new ActionEventDispatcher(this);
	Button runButton = GuiDefaults.dialogs.button("Run", listener);
	public TestDataSelectionFrame(ChoiceGrid choices, TestCaseList tests, TestEditor parent) {
		super(GuiDefaults.dialogs, parent);
		GuiDefaults.add(this);
		GuiDefaults.styles.register(this,GuiDefaults.PLAIN);
		GuiDefaults.styles.reset(this);
		this.parent = parent;
		setTitle(ProductInfo.productName + ": Test Data Selection");

		MenuBar mb = GuiDefaults.dialogs.menubar();
	
			Menu m = GuiDefaults.dialogs.menu("File");
	
				m.add(GuiDefaults.dialogs.menuItem("Run Selected Test", listener));
				m.add(GuiDefaults.dialogs.menuItem("Exit Test Data Selection", listener));
			mb.add(m);
		setMenuBar(mb);

		reload(choices, tests);
		new StatusUpdater(this).start();
		
	}
	
	public synchronized void reload(ChoiceGrid choices, TestCaseList tests) {
		// Delete everyone
		removeAll();
		// Both containers are emptied so reload can be called again with new choices.
		clearPanel();

		paramCount = choices.length();
		
		
			Container top = GuiDefaults.dialogs.panel();
				top.add("West", new StyledLabel2("Count:"));
				top.add("Center", input);
				top.add("East", runButton);

			
		this.setLayout(new BorderLayout());
		add("North", top);


		// One scroll row per parameter plus one for the provider panel.
		Container format = new ScrollBox(paramCount + 1, 5);
		paramRows = new ParameterPanel2[paramCount];
		MethodDescriptor md = ProviderContext.getMethod();
		for(int i = 0; i < paramCount; i++) {
			// Names are looked up by position, so the method must have at least paramCount
			// parameters.
			paramRows[i] = new ParameterPanel2(choices.elementAt(i), md.getParamName(i));
			format.add(paramRows[i]);
		}
		dataSelection = new ProviderSelectPanel(tests);
		format.add(dataSelection);
		add("Center", format);
		pack();
	}

	public void onButtonAction(Button button, String label) {
		if(button == runButton) {
			parent.runSelectedSubset(getSelectedTests());
		}
	}

	public void onMenuItemAction(MenuItem menuItem, String label) {
		if(label.equals("Exit Test Data Selection")) {
			// Exit only hides the window; its panels and selections stay for the next show.
			hide();
		}
		if(label.equals("Run Selected Test")) {
			parent.runSelectedSubset(getSelectedTests());
			
		}
	}
	
	public synchronized String[] getSelectedTests() {
		Vector v = new Vector();
		dataSelection.collectSelected(v);
		
		// prod counts combinations; for example, 2 and 3 selections give 6, any parameter with
		// none selected gives 0 and no S strings, and zero parameters give one bare "S".
		int prod = 1;
		int[] index = new int[paramCount];
		int j;
		int[][] sts = new int[paramCount][];
		for(j = 0; j < paramCount; j++) {
			sts[j] = paramRows[j].selected();
			index[j] = 0;
			
			prod *= sts[j].length;
		}
		if(prod != 0) {
			boolean done = false;
			while(!done) {
				// Add it
				String s = "S";
				for(j = 0; j < paramCount; j++) {
					s = s + " " + sts[j][index[j]];		
				}
				v.addElement(s);
				// increment
				done = true;
				
				for(j = paramCount - 1; j >= 0; j--) {
					if(done) {
						index[j]++;
						if(index[j] == sts[j].length){
							done = true;
							index[j] = 0;	
						} else {
							done = false;
						}
					}
				}
			}
		}		
		return StringUtils.toArray(v);		
	}	
}
