/*
 * A window for editing the test data of the method under test. It shows one ParameterPanel3 row
 * per parameter and then a final TestDataEditorPanel row for the test case list. reload rebuilds
 * every row from the method in ProviderContext, a ChoiceGrid of per-parameter providers and a
 * TestCaseList. value and getSettings read the rows back, and removeProvider and disableProvider
 * rebuild the window from that read-back data. The menu saves the providers as a repository or
 * hides the window, and showError sends a message to the matching row.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.TextField;

import pritevel.javaspec.assertion.statement.ChoiceGrid;
import pritevel.javaspec.assertion.statement.CheckException;
import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.TestCaseList;
import pritevel.javaspec.io.RepositoryWriter;
import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.gui.ButtonPanel;
import pritevel.javaspec.utils.gui.ScrollBox;
import pritevel.javaspec.utils.gui.StatusListener;
import pritevel.javaspec.utils.gui.HoverPanel;
import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.gui.event.MenuItemActionListener;
import pritevel.javaspec.utils.reflect2.MethodDescriptor;
import pritevel.javaspec.utils.tools.ErrorMessage;

class TestDataEditor extends ButtonPanel
implements NoArgAction, StatusListener, MenuItemActionListener, ButtonActionListener {
	MethodDescriptor descriptor;
	String[] paramNames;
	String[] Types;
	int paramCount;
	ParameterPanel3[] paramPanels;
	String signatureText;
	TestEditor parent;

	public void reset(){
		descriptor=ProviderContext.getMethod();
		reload(new ChoiceGrid(descriptor),new TestCaseList());
	}

	/**
	 * Shifts every panel after index down one slot and leaves the last slot null, so value() stops
	 * there and the reload gets providers only for the remaining panels.
	 */
	public void removeProvider(int index) {
		descriptor=ProviderContext.getMethod();
		paramCount=descriptor.getParamCount();
		ParameterPanel3[] newPanels=new ParameterPanel3[paramPanels.length];

		for(int i=0;i<index;i++)
			newPanels[i]=paramPanels[i];

		for(int i=index+1;i<paramPanels.length;i++)
			newPanels[i-1]=paramPanels[i];

		paramPanels=newPanels;
		reload(value(),getSettings());
	}

	/**
	 * Leaves parameter index without data and gives each later slot the data of the panel one
	 * position before it. For example, with index 1 of 3, slot 0 takes panel 0, slot 1 stays empty
	 * and slot 2 takes panel 1.
	 */
	public void disableProvider(int index) {
		descriptor=ProviderContext.getMethod();
		ChoiceGrid grid=new ChoiceGrid(descriptor);
		paramCount=descriptor.getParamCount();

		for(int i=0;i<paramCount;i++){
			if(i==index) continue;
			ParameterPanel3 panel;
			if(i>index)
				panel=paramPanels[i-1];
			else
				panel=paramPanels[i];

			SingleArgumentData d=panel.getData();
			if(d!=null){
				try{
					// A provider the grid rejects is reported on stderr and skipped, so the other
					// parameters still load.
					grid.add(i,d);
				}catch(CheckException e){
					System.err.println("Provider error:"+e);
				}
			}
		}
		reload(grid,getSettings());
	}

	/**
	 * Before any reload, as after the first constructor, there is no data panel, so an empty list
	 * stands in.
	 */
	public TestCaseList getSettings(){
		if(dataPanel==null)
			return new TestCaseList();
		return dataPanel.getData();
	}

	/**
	 * Collects each panel's data by parameter position and returns early at the first null panel,
	 * which can be the empty slot that removeProvider leaves.
	 */
	public ChoiceGrid value(){
		ChoiceGrid grid=new ChoiceGrid(descriptor);

		for(int i=0;i<paramCount;i++){
			if(paramPanels[i]==null) return grid;
			SingleArgumentData d=paramPanels[i].getData();
			if(d!=null){
				try{
					grid.add(i,d);
				}catch(CheckException e){
					System.err.println("Provider error:"+e);
				}
			}
		}
		return grid;
	}

	private void buildMenu(){
		GuiDefaults.add(this);
		GuiDefaults.styles.register(this,GuiDefaults.PLAIN);
		GuiDefaults.styles.reset(this);

		setTitle(ProductInfo.productName+": Test Data Editor");
		MenuBar bar=GuiDefaults.dialogs.menubar();

		Menu file=GuiDefaults.dialogs.menu("File");
		file.add(GuiDefaults.dialogs.menuItem("Save Repository",menuListener));
		file.add(GuiDefaults.dialogs.menuItem("Exit Test Data Editor",menuListener));
		bar.add(file);
		setMenuBar(bar);
		setLayout(new BorderLayout());
	}

	private void buildStatusBar(){
		Container statusPanel=new HoverPanel(this,"This area is used for reporting current status and displaying help messages.");
		statusPanel.setLayout(new BorderLayout());
		statusField=new TextField("",80);
		statusField.setEditable(false);
		statusPanel.add("West",statusField);

		add("South",statusPanel);
		pack();
	}

	/**
	 * Builds only the menu and status bar, so no rows exist until reset or reload is called.
	 */
	public TestDataEditor(TestEditor parent){
		super(GuiDefaults.dialogs,parent);
		this.parent=parent;
		buildMenu();
		buildStatusBar();
	}

	public TestDataEditor(ChoiceGrid providers, TestCaseList settings,TestEditor parent) {
		super(GuiDefaults.dialogs,parent);
		this.parent=parent;
		buildMenu();
		reload(providers,settings);
	}

	/**
	 * Everything is cleared and rebuilt, so panels from before the call are replaced and any data
	 * not passed in is lost.
	 */
	public void reload(ChoiceGrid providers,TestCaseList settings){
		removeAll();
		clearPanel();
		descriptor=ProviderContext.getMethod();

		signatureText=String.valueOf(descriptor);
		paramCount=descriptor.getParamCount();

		Container signatureBox=new HoverPanel(this,"This area displays the signature of the method under test.");
		signatureBox.setLayout(new BorderLayout());
		signatureBox.add("West",GuiDefaults.dialogs.label("Method:"));
		TextComponent tc=new TextField(signatureText);
		tc.setEditable(false);
		signatureBox.add("Center",tc);

		setLayout(new BorderLayout());
		add("North",signatureBox);

		// One row per parameter plus one for the test case data panel.
		Container panel=new ScrollBox(paramCount+1,5);
		paramNames=new String[paramCount];
		Types=new String[paramCount];
		paramPanels=new ParameterPanel3[paramCount];

		for(int i=0;i<paramCount;i++){
			paramNames[i]=descriptor.getParamName(i);
			Types[i]=descriptor.getParamType(i);
			// createRow must run before the update below because it creates paramPanels[i].
			// Parameters past the end of providers keep their default panels.
			panel.add(createRow(i));
			if(i<providers.length())
				paramPanels[i].update(providers.elementAt(i));
		}
		panel.add(createRow(paramCount));
		// dataPanel exists only after the extra row is created on the line above.
		dataPanel.update(settings);
		add("Center",panel);
		// Re-adds the status bar, which removeAll dropped, and packs the window to fit the new
		// rows.
		buildStatusBar();
	}

	TestDataEditorPanel dataPanel;
	TextField statusField;


	/**
	 * A row index equal to paramCount creates the data panel; any lower index creates that
	 * parameter's panel.
	 */
	Panel createRow(int row){
		if(row<paramCount){
			paramPanels[row]=new ParameterPanel3(Types[row],paramNames[row],row,this);
			return paramPanels[row];
		}else{
			dataPanel=new TestDataEditorPanel(this);
			return dataPanel;
		}
	}

	public void action(){
		show();
	}

	public void showError(ErrorMessage msg){
		// Shows the window before the message is placed on a row.
		show();
		// For kind 4 the member value is used as the parameter panel index; every other kind
		// goes to the data panel.
		if(msg.getKind() == 4 ){
			paramPanels[msg.getMember()].showError(msg);
		}else{
			dataPanel.showError(msg);
		}
	}

	void saveRepository(){
		// Only the parameter providers are written; the test case settings are not included.
		ChoiceGrid knownGood=value();

		RepositoryWriter repository=new RepositoryWriter();
		repository.add(knownGood,ProviderContext.getImports(),ProviderContext.getPackage());

		ResultsSaver.save(repository,this);
	}

	/**
	 * Field initializers run before the constructor body, so this listener is ready when buildMenu
	 * passes it to the menu items.
	 */
	ActionEventDispatcher menuListener=new ActionEventDispatcher(this);

	public void onButtonAction(Button button, String command){
	}

	public void onMenuItemAction(MenuItem item, String command){
		// Compared with the same strings used as the item labels in buildMenu.
		if(command.equals("Exit Test Data Editor")){
			hide();
		}

		if(command.equals("Save Repository")){
			saveRepository();
		}
	}

	public void showStatus(String text) {
		statusField.setText(text);
	}
}
