package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.Hashtable;

import pritevel.javaspec.assertgen.AssertionCollector;
import pritevel.javaspec.assertion.statement.SourceResolver;
import pritevel.javaspec.io.ClassTestData;
import pritevel.javaspec.io.SpecCache;
import pritevel.javaspec.runtime.ResultReader;
import pritevel.javaspec.runtime.ResultSource;
import pritevel.javaspec.utils.gui.ButtonPanel;
import pritevel.javaspec.utils.gui.FrameFinder;
import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;

/**
 * This frame runs the selected tests of a suite and shows their results.
 */

public class TestSuiteFrame
	extends ButtonPanel
	implements ButtonActionListener {

	/**
	 * Built from the ClassTestData given to the constructor, which may be null; openResultsFrame
	 * looks up a stored resolver here by test name.
	 */
	protected SpecCache store;

	/**
	 * Constructs a suite test result frame.
	 */
	public TestSuiteFrame(NamedSelectable[] selectable, String suiteName,
	OutputDialog resultsOut) {
		// Passes no ClassTestData, so the cache starts from null data.
		this(selectable, suiteName, resultsOut,null);
	}
	public TestSuiteFrame(NamedSelectable[] selectable, String suiteName,
	OutputDialog resultsOut, ClassTestData data) {
		//
		//	initialize the button panel
		//
		super(GuiDefaults.dialogs,null);
		store = new SpecCache(data);
		GuiDefaults.add(this);
		GuiDefaults.styles.register(this,GuiDefaults.PLAIN);
		GuiDefaults.styles.reset(this);
		setTitle(suiteName);

		//
		//	Test buttons and results are placed in
		//	separate single-column panels.
		//
		Container labelPanel = GuiDefaults.dialogs.panel(0,1);
		Container resultsPanel = GuiDefaults.dialogs.panel(0,1);

		//
		//	We need the titles on a separate panel
		//
		labelPanel.add(ControlFactory.createLabel("TEST",Label.CENTER));
		resultsPanel.add(ResultReport.createLegendPanel());

		// One dispatcher serves every test button and routes each click to onButtonAction.
		ActionEventDispatcher listener = new ActionEventDispatcher(this);

		for (int ic = 0; ic < selectable.length; ic++) {

			// Unselected entries add nothing to either column, so every selected test adds exactly
			// one row to each panel and the rows stay aligned.
			if (!selectable[ic].isSelected()) {
				continue;
			}

			String className = selectable[ic].name();
			if (resultsOut != null) {
				resultsOut.write("Running " + className + "...\n");
			}
			// A null source means the test run failed.
			ResultSource reader = selectable[ic].resultSource();

			//
			//	Add the buttons to a panel that sits on
			//	the left side of the window.
			//

			labelPanel.add(
				new ValueButton(selectable[ic].name(),reader,listener));

			if (reader == null) {
				if (resultsOut != null) {
					resultsOut.write("Failure occurred during execution of " +
					className + ".\n");
				}
				// The placeholder keeps the result rows aligned with the buttons. The button for
				// this test holds a null value, so onButtonAction ignores clicks on it.
				resultsPanel.add(new Label("Failure during test execution"));
				continue;
			}

			if (resultsOut != null) {
				resultsOut.write("Test " + className + " completed.\n");
			}

			//	create the panel to view the test results
			resultsPanel.add(
				ResultReport.createResultPanel(reader)
			);
		}

		//
		//	layout panels and dialog
		//
		Container frame = this;

		//	If there are too many results, we put them in a
		//	scrollable panel.
		final int maxResultsPerScreen = 15;
		// This counts every entry, selected or not, so the scroll pane can be used even when only
		// a few tests ran.
		if (selectable.length > maxResultsPerScreen) {
			ScrollPane scroll = new ScrollPane();
			Container sframe = new Panel();
			scroll.add(sframe);
			frame.setLayout(new BorderLayout());
			frame.add("Center",scroll);

			sframe.setLayout(new BorderLayout());
			sframe.add("Center",resultsPanel);
			sframe.add("West",labelPanel);

			//
			//	Make the frame big enough to fit all
			//	elements that are added to the dialog.
			//	Use heuristics to determine the
			//	appropriate size for the scrollpane.
			//
			this.pack();
			final int scrollPadding = 28;

			Dimension labelPreferredSize = labelPanel.getPreferredSize();
			Dimension resultsPreferredSize = resultsPanel.getPreferredSize();
			// Labels of 120x600 and results of 400x700 give 520x700, which padding makes 548x728.
			int scrollPreferredHeight = Math.max(
				labelPreferredSize.height, resultsPreferredSize.height);
			int scrollPreferredWidth  = labelPreferredSize.width +
				resultsPreferredSize.width;

			int maxHeight = scrollPreferredHeight + scrollPadding;
			int maxWidth = scrollPreferredWidth + scrollPadding;

			Dimension screen = FrameFinder.getScreenSize();

			//	resize scroll panel so that it stays on the screen
			maxHeight = Math.min(maxHeight,screen.height - 50);
			maxWidth = Math.min(maxWidth,screen.width - 20);
			scroll.setSize(
				maxWidth,
				maxHeight);
		} else {
			frame.setLayout(new BorderLayout());
			frame.add("Center",resultsPanel);
			frame.add("West",labelPanel);
		}

		// Packs again so the frame fits the resized scroll pane or the two plain panels.
		pack();

		show();
	}

	/**
	 * Opens the results frame of a test, or toggles its visibility
	 * if it is already open.
	 *
	 * @param reader	The result source to create a frame for.
	 * @param name		The name of the test to use for the dialog title.
	 */
	void openResultsFrame(ResultSource reader, String name) {
		
		// Frames are keyed by test name, so a second click on the same test shows or hides its
		// frame rather than opening a new one.
		Object openFrame = openFrames.get(name);

		if (openFrame == null) {

			// A stored resolver for this name comes before both fallbacks.
			SourceResolver collector = store.load(name);

			if (collector == null) {
				if (reader instanceof ResultReader) {
					collector = new SignatureProvider(((ResultReader)reader).getNames());
				} else {
					collector = new AssertionCollector();
				}
			}

			Frame resultsFrame =
				new ResultReport().showResults(
					reader,
					collector,
					null
				);
			// A null frame is not remembered, so the next click tries to open it again.
			if (resultsFrame != null) {
				resultsFrame.setTitle(name + " results");
				openFrames.put(name,resultsFrame);  // remember...
				addFrame(resultsFrame);
			}

		} else {
			Frame dialog = (Frame)openFrame;
			dialog.setVisible(!dialog.isVisible());
		}
	}

	Hashtable openFrames = new Hashtable();
	
	public void close() {
		dispose();
	}

	public void onButtonAction(Button button, String text) {
		if (button instanceof ValueButton) {
			Object value = ((ValueButton)button).value();
			if (value != null) {
				openResultsFrame((ResultSource)value,text);
			}
		}
	}
}
