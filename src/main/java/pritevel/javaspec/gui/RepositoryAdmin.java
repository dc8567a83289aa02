package pritevel.javaspec.gui;

import java.awt.Button;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

import pritevel.javaspec.assertion.statement.SingleArgumentData;
import pritevel.javaspec.assertion.statement.ToolPaths;
import pritevel.javaspec.batch.RepositoryUpdater;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.io.RepositoryWriter;
import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.utils.callbacks.NoArgAction;
import pritevel.javaspec.utils.gui.SelectionListener;
import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.gui.event.MenuItemActionListener;
import pritevel.javaspec.utils.gui.event.WindowCloseListener;
import pritevel.javaspec.utils.gui.widgets.ButtonPanel;
import pritevel.javaspec.utils.gui.widgets.ConfirmDialogs;
import pritevel.javaspec.utils.gui.widgets.MenuFactory;
import pritevel.javaspec.utils.gui.widgets.MessageDialogs;
import pritevel.javaspec.utils.reflect2.StringValue;

/** Administration tool for TDRs.<p>
  *
  * Opens a TDR from a directory, merges in another TDR or the data
  * from a test file, and lists the data types it contains.<p>
  *
  * Allows data to be viewed and removed from the repository, and the
  * repository to be saved.<p>
  */
public class RepositoryAdmin 
	implements 	WindowCloseListener,
				SelectionListener,
				NoArgAction,
				ButtonActionListener,
				MenuItemActionListener
{
	/** Deletes all data of the remembered type from the repository
	  * and updates the display.
	  */
	class DeleteAction implements NoArgAction {
		/** Remembered data type */
		protected SingleArgumentData dataType;

		/** Constructor.
		  * @param type type of data to delete
		  */
		DeleteAction(SingleArgumentData type) {
			dataType = type;
		}
		
		/**
		 * Runs only after the user confirms the delete dialog, so the selection may have changed
		 * since; the remembered type is used instead.
		 */
		public void action() {
			repository.delete(dataType, new StringValue(""), "");

			dirty = true;
			// The viewer shows the data that was just removed, so it is closed rather than left
			// stale.
			if (viewDialog != null) {
				viewDialog.dispose();
				viewDialog = null;
			}
			update();
		}
	}

	/** Thread class for executing repository administration actions */
	static class CommandThread extends Thread {
		/** Remembered administrator */
		private RepositoryAdmin admin;
		/** Number indicating action. */
		private int num;
		
		/** Constructor.
		  * @param a admin who is performing action
		  * @param n number indicating action
		  */
		CommandThread(RepositoryAdmin a, int n) {
			admin	= a;
			admin	= a;
			num		= n;
		}
		
		public void run() {
			// Action numbers 0 to 4 are the indices of the buttons array, passed straight through
			// by itemSelected; 888 and 999 come only from the menu. Any other number, such as the
			// -1 for an unknown menu label, matches no case and does nothing.
			switch (num) {
			case	0:	// open
				// Opening replaces the repository and clears the dirty flag, so unsaved changes
				// are confirmed first. Merging keeps the current data and asks nothing.
				if (!admin.confirmDiscardChanges())
					return;
				// A null directory means the dialog was cancelled.
				String dir = admin.chooseDirectory();
				if (dir != null)
					admin.open(dir);
				return;
			case	1:	// merge
				dir = admin.chooseDirectory();
				if (dir == null)
					return;
				RepositoryWriter r =
					new RepositoryWriter(dir);
				admin.repository.add(r);
				admin.dirty = true;
				admin.update();
				return;
			case	2:	// view
				int i = admin.dataTypeList.getSelectedIndex();
				if (i < 0) {
					MessageDialogs
					.error(GuiDefaults.dialogs, admin.frame,
						"Please make a selection from list first.").show();
					return;
				}
				SingleArgumentData type = admin.dataTypes[i];
				// The old viewer's bounds are kept so the new viewer opens in the same place.
				Rectangle bounds = null;
				if (admin.viewDialog != null) {
					bounds = admin.viewDialog.getBounds();
					admin.viewDialog.dispose();
				}
				admin.viewDialog
					= new RepositorySelecter(admin.frame,
												// container
											type, // data to view
											null, // current value
											type.getType());
				if (bounds != null)
					admin.viewDialog.setBounds(bounds);
				// Passing this admin as the callback makes edits in the viewer call action(),
				// which marks the repository dirty.
				admin.viewDialog.setHandlers(admin.repository, admin);
				admin.viewDialog.show();
				return;
			case	3:	// Delete
				i = admin.dataTypeList.getSelectedIndex();
				if (i < 0) {
					MessageDialogs
					.error(GuiDefaults.dialogs, admin.frame,
						"Please make a selection from list first.").show();
					return;
				}
				type = admin.dataTypes[i];
				ConfirmDialogs
					.showConfirm(GuiDefaults.dialogs, admin.frame,
						admin.new DeleteAction(type),
						"Delete Confirmation",
						"This will delete all data of type "
						 + type.getType() + " from the repository.").show();
				return;
			case	888: // add from TC
				ClassTestData td = admin.loadChosenRepository();
				// The repository is marked dirty only when process reports a change.
				if (td != null && RepositoryUpdater.process(admin.repository,td)) {
					admin.dirty = true;
					if (admin.viewDialog != null) {
						admin.viewDialog.dispose();	// any update invalidates view
						admin.viewDialog = null;
					}
					admin.update();
				}
				return;
			case	999: // exit
				if (!admin.confirmDiscardChanges())
					return;
				admin.close();
				return;
			case	4:	// save
				admin.saveRepository();
				return;
			}
		}
	}
	
	// buttons
	
	/** Button labels */
	public static final String[] buttons = {
		"Open...", "Merge With...", "View Selected",
		"Delete Selected", "Save"
	};

	/** List of data types in repository */
	protected List dataTypeList;

	/** Repository path */
	protected TextField pathField;
	
	/** Repository */
	protected RepositoryWriter repository;

	/** Data types in repository */
	protected SingleArgumentData[] dataTypes;
	
	/** Set to indicate repository has unsaved changes. */
	protected boolean dirty = false;
	
	/** Current repository viewer, <code>null</code> if none. */
	protected RepositorySelecter viewDialog;

	// the frame
	protected	java.awt.Frame			frame;
	protected	java.awt.Button			done;
	
	/** Constructor.  Displays the GUI, opens the repository in the
	  * current directory.
	  */
	public RepositoryAdmin()
	{
		super();

		// The Done button must exist before the frame is built, since onButtonAction compares
		// against it.
		done 		= GuiDefaults.dialogs.button("Done", this);

		// create manager and status
		frame = GuiDefaults.dialogs
			.frame(ProductInfo.productName
				+ ": Test Data Repository Administrator", this);
		// create menu
		frame.setMenuBar(MenuFactory
			.createMenuBar(
						 GuiDefaults.dialogs,
						 menus,
						 items,
						 new ActionEventDispatcher(this),
						 false));

		Panel b = ButtonPanel.createRowPanel(
						GuiDefaults.dialogs, buttons, this);
		dataTypeList = GuiDefaults.dialogs.list(10, false, null, null);
		pathField = GuiDefaults.dialogs.textField("", 80, false);
		
		Container pathPanel = GuiDefaults.dialogs.panel();
		pathPanel.add("West",
			GuiDefaults.dialogs.label("TDR from directory:"));
		pathPanel.add("North", b);
		pathPanel.add("Center", pathField);

		frame.add("North", pathPanel);
		frame.add("South", done);

		// labelled test line
		Container tp = GuiDefaults.dialogs.panel();
		tp.add("North",
				ControlFactory.createLabel("Data Types in current repository  (number of data)"));
		tp.add("Center", dataTypeList);
		frame.add("Center", tp);

		// Opened before pack so the list is already filled when the window is sized.
		open(ToolPaths.currentDir);

		frame.pack();
		frame.show();
	}

	/** Opens the given repository for administration. 
	  * @param d path for specified repository
	  */
	public void open(String d) {
		repository = new RepositoryWriter(d);
		// close any view from old repository
		if (viewDialog != null) {
			viewDialog.dispose();
			viewDialog = null;
		}
		pathField.setText(d);
		// Cleared before update, but update can set it again through filterNonEmpty. A repository
		// holding empty types is therefore dirty as soon as it opens.
		dirty = false;
		update();
	}
	
	/** On <code>RepositorySelecter</code> callback,
	  * indicating data in repository has changed.
	  */
	public void action() {
		dirty = true;
		update();
	}
	
	/** Displays current data types and sizes from repository. */
	public void update() {
		// display the current test data types
		dataTypes = filterNonEmpty(repository.loadAll());
		dataTypeList.removeAll();
		for (int i = 0; i < dataTypes.length; i++) {
			dataTypeList.add(dataTypes[i].getType() + "  ("
							 + dataTypes[i].size() + ")");
		}
	}

	/** Removes any empty datatypes from specified data types.
	  * List returned contains non empty data types.
	  */
	protected SingleArgumentData[] filterNonEmpty(SingleArgumentData[] data) {
		Vector v = new Vector();
		for (int i = 0; i < data.length; i++) {
			if (data[i] != null && data[i].size() > 0)
				v.addElement(data[i]);
		}
		SingleArgumentData[] result = new SingleArgumentData[v.size()];
		v.copyInto(result);
		// Any null or empty type dropped makes the lengths differ. For example, 5 loaded and 2
		// empty leaves 3 entries, calls fillMissing and marks the repository dirty.
		if (result.length != data.length) {
			repository.fillMissing();
			dirty = true;
		}
		return result;
	}
	
	/** Tells whether the window can be closed.
	  * If repository contains any unsaved changes, the user is asked for
	  * confirmation and we return the response.  Otherwise,
	  * we return <code>true</code>.
	  */
	public boolean canClose() {
		// A hidden frame closes without asking.
		if (!frame.isVisible())
			return true;

		return confirmDiscardChanges();
	}
	
	/** Asks user for confirmation if there are unsaved changes to repository.
	  * @return <code>true</code> if no unsaved changes or if user welcomes
	  * 		loss of changes.
	  */
	protected boolean confirmDiscardChanges() {
		if (!dirty)
			return true;
		return (new UnsavedChangesDialog(this)).show();
	}
	
	/** Asks user to choose a directory.
	  * @return <code>null</code> if canceled, otherwise the chosen directory
	  */
	protected String chooseDirectory() {
		FileDialog fd = new FileDialog(frame, "Choose Repository");
		fd.show();
		return fd.getDirectory();
	}
	
	/** Returns the test data of a .spi file chosen by the user,
	  * or <code>null</code> if none chosen or it cannot be read.
	  */
	protected ClassTestData loadChosenRepository() {
		FileDialog fd = new FileDialog(frame, "Choose Repository");
		fd.show();
		// Either part is null when the dialog is cancelled.
		if (fd.getDirectory() == null || fd.getFile() == null)
			return null;
		File f = new File(fd.getDirectory(), fd.getFile());
		// The suffix test is case-sensitive, so a name ending in ".SPI" is refused.
		if (!f.getName().endsWith(".spi")) {
			MessageDialogs
				.error(GuiDefaults.dialogs, frame,
								"Please select a .spi test file.")
				.show();
			return null;
		}
		try {
			ClassTestData td = new ClassTestData(f);
			return td;
		} catch (Exception e) {
			MessageDialogs.error(GuiDefaults.dialogs, frame,
			 "Error reading " + f + ": " + e)
			.show();
		}
		return null;
	}

	/** On <b>Done</b> button, close window.
	  */
	public void onButtonAction(Button b, String label) {
		// close window if button
		if (b == done)
			onWindowClosing(frame);
	}
	
	/** Checks for unsaved modifications to repository.
	  * If so, confirmation is necessary, otherwise
	  * close will be done immediately.
	  */
	public void onWindowClosing(Window w) {
		// Exit goes through command 999 so the unsaved-changes check runs in the command thread.
		// The frame is always the window closed.
		new CommandThread(this, 999).start();
	}
	
	/** Closes the site repository manager. */
	public void close() {
		if (viewDialog != null)
			viewDialog.dispose();
		frame.dispose();
	}
	
	/** Handles the items on the menu bar */
	public void onMenuItemAction(MenuItem mi, String label) {
		// set controls
		int n = -1;
		// open from directory
		if (label.equals("Open"))
			n = 0;
		else if (label.equals("Merge"))
			n = 1;
		else if (label.equals("Add Data From Test"))
			n = 888;
		else if (label.equals("Save"))
			n = 4;
		else if (label.equals("Exit"))
			n = 999;

		else if (label.equals("View"))
			n = 2;
		else if (label.equals("Delete"))
			n = 3;

		// The labels tested here must match the items table exactly.
		new CommandThread(this, n).start();
	}
	
	/** Saves the repository.
	  */
	public boolean saveRepository() {
		// The dirty flag is cleared only when the save succeeds.
		boolean result = ResultsSaver.save(repository, frame);
		if (result)
			dirty = false;
		return result;
	}
	
	/** On a button panel selection, pass the index on to a command
	  * thread as its action number.
	  *
	  * @param index index of the selected button
	  * @param label label of the selected button
	  */
	public boolean itemSelected(int index, String label) {
		// Button order in the buttons array must follow the action numbers in CommandThread.run.
		new CommandThread(this, index).start();
		return true;
	}
	
	/**  Program entry point. Displays GUI.
	  */
	public static void main(String[] arg) {
		new RepositoryAdmin();
	}

	/** Graphical menu items labels */
	public static final String[]		menus
		= {"File", "Edit" };

	/** Graphical menu item commands */
	public static final String[][]		items = {
		// file
		{
			"Open",
			"Merge",
			"Add Data From Test",
			"Save",
			"Exit",
		},
		// edit
		{
			"View",
			"Delete",
		},
	};

}
