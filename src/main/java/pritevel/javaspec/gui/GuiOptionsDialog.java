/*
 * Builds a frame for editing GUI colors and font size, with a preview of the result. createDialog
 * creates the object, makes a frame with it as the close and button listener, and then calls load
 * to fill the frame. Color row i is tied by position across propertyNames, colorLabels and
 * defaultColors. refreshPreview reads cols at fixed indexes 0 to 5, so the arrays must keep this
 * order and at least six entries. Try rebuilds the preview. Save writes every panel into the
 * shared OptionsStore and saves it to the default file, closing the frame only on success.
 */
package pritevel.javaspec.gui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Window;

import pritevel.javaspec.ProductInfo;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;
import pritevel.javaspec.utils.gui.event.WindowCloseListener;

public class GuiOptionsDialog implements WindowCloseListener, ButtonActionListener {
	Panel preview;
	Button TRY, SAVE;
	ColorPanel[] cols;
	IntPanel fontConfig;
	OptionsStore store;
	Frame frame;
	boolean saved;
	/**
	 * The three arrays are parallel; index i gives one ColorPanel its property key, label and
	 * default color, so they must stay equal in length.
	 */
	public static String[] propertyNames = {"stdFore","stdBack","buttonFore","buttonBack","separFore","separBack"};
	public static String[] colorLabels = {"FG","BG","Button FG", "Button BG","Separ FG","Separ BG"};
	public static Color[] defaultColors = {Color.black, Color.lightGray, Color.white, Color.blue, Color.yellow, Color.gray};
	public GuiOptionsDialog() {
		preview = GuiDefaults.dialogs.panel(4,1);
		TRY = GuiDefaults.dialogs.button("Try",this);
		SAVE = GuiDefaults.dialogs.button("Save",this);
		// The slots stay null until load fills them, so refreshPreview must not run before load.
		cols = new ColorPanel[colorLabels.length];
		store = new OptionsStore(OptionsStore.getDefaultFile());
		// Font size is stored under the key fontSize and starts at 12 when the store has no value.
		fontConfig = new IntPanel("Font Size", "fontSize", store, 12);
	}

	public void load(Frame frame) {
		// Load up the color preferences
		this.frame = frame;
		
		// The rows are one notice label, the font row, one row per color and the button row, which
		// is 1 + 1 + 6 + 1 = 9 = 3 + 6 with the current arrays.
		Panel body = GuiDefaults.dialogs.panel(3+colorLabels.length, 1);
			body.add(GuiDefaults.dialogs.label(ProductInfo.productName + " must be restarted for changes to be used."));
			body.add(fontConfig);
			
			for(int i = 0; i < colorLabels.length; i++) {
				ColorPanel p = new ColorPanel(colorLabels[i], propertyNames[i], store, defaultColors[i]);
				cols[i] = p;
				body.add(p);
			}

			Panel ob = GuiDefaults.dialogs.panel(1,2);
			
				ob.add(TRY);
				ob.add(SAVE);
			
			body.add(ob);
		frame.add("Center", body);


		// No resize here because load packs the whole frame at the end.
		refreshPreview(false);
			
		frame.add("South", preview);
		
		
		frame.pack();
	}
	
	/**
	 * Clears and refills the preview with two text fields, a button and a label, styled from
	 * cols[0..5] and the font panel. With resize true the frame is re-packed and shown so the new
	 * components get laid out.
	 */
	protected void refreshPreview(boolean resize) {
		preview.removeAll();
		
			Color fore = cols[0].getColor();
			Color back = cols[1].getColor();
			
			preview.setForeground(fore);
			preview.setBackground(back);
			
			Color bf = cols[2].getColor();
			Color bb = cols[3].getColor();
			
			Color sf = cols[4].getColor();
			Color sb = cols[5].getColor();
			Font plain = fontConfig.plainFont();
			Font bold = fontConfig.boldFont();
		
			TextField te = new TextField("Not Editable");
			te.setFont(plain);
			te.setEditable(false);
			preview.add(te);
			Component ee = new TextField("Editable");
			ee.setFont(plain);
			preview.add(ee);

			Component bb1 = new Button("A Button");
			bb1.setForeground(bf);
			bb1.setBackground(bb);
			bb1.setFont(bold);
			preview.add(bb1);
			
			Component ss = new Label("Separator");
			ss.setForeground(sf);
			ss.setBackground(sb);
			ss.setFont(bold);
			preview.add(ss);
			
			
		if(resize) {	
			frame.pack();
			frame.show();
		}

	}
	
	/**
	 * Each panel writes into the store before the store goes to disk. A failed write is reported
	 * in the frame title, and SAVE closes the frame only when the write succeeded.
	 */
	protected void save() {
		fontConfig.save();
		for(int i = 0; i < cols.length; i++) {
			ColorPanel col = cols[i];
			col.save();
		}
		
		// Reset before each attempt so an earlier success cannot close the frame after a later
		// failed write.
		saved = false;
		try {
			store.save(OptionsStore.getDefaultFile());
			saved = true;
		} catch(Exception e) {
			frame.setTitle("Options could not be saved: " + e.getMessage());
		}
		
	}
	/**
	 * Closing the window only disposes it; unsaved panel values are dropped.
	 */
	public void onWindowClosing(Window w) {
		w.dispose();
	}
	/**
	 * Buttons are matched by identity against the two fields, so the label text is ignored.
	 */
	public void onButtonAction(Button b, String msg){
		if(b == TRY) {
			refreshPreview(true);
		} else if(b == SAVE) {
			save();
			if(saved) {
				frame.dispose();
			}
		}
	}
		
	public static Frame createDialog() {
		GuiOptionsDialog od = new GuiOptionsDialog();
		Frame frame = GuiDefaults.dialogs.frame("Modify GUI Options", od);
		od.load(frame);
		return frame;
	}
	
	
}
