/*
 * Shows a window onto a two-dimensional string table through a fixed grid of labels and buttons,
 * moved by two scrollbars. Row 0 and columns 0 and 1 stay fixed as headers while the other cells
 * scroll. rowOffset and columnOffset shift which data indexes those cells show. reload rebuilds
 * the grid for new data, updateCellText copies data into the cells, and a click on a button cell
 * passes selections[getX()] and getY() of that cell to the callback.
 */
package pritevel.javaspec.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import pritevel.javaspec.utils.gui.PlatformSizes;
import pritevel.javaspec.utils.gui.event.ActionEventDispatcher;
import pritevel.javaspec.utils.gui.event.ButtonActionListener;

public class ScrollableGridPanel extends Panel 
implements ButtonActionListener, AdjustmentListener {
	protected ActionEventDispatcher listener = new ActionEventDispatcher(this);
	PositionedLabel[][] cells;

	int rowCount;
	int columnCount;
	int visibleRows;
	int visibleColumns;
	int requestedRows;
	int requestedColumns;

	String[][] data;
	/**
	 * Indexed by the clicked cell's getX value to get the first argument handed to the callback.
	 */
	int[] selections;
	
	int rowOffset;
	int columnOffset;

	Scrollbar verticalScroll;
	Scrollbar horizontalScroll;

	DualIntCallback callback;
	public ScrollableGridPanel(String[][] data, int[] selections, int visibleRows, int visibleColumns, DualIntCallback callback) {
		this.callback = callback;
		this.requestedRows = visibleRows;
		this.requestedColumns = visibleColumns;
		reload(data, selections);
	}
	public void reload(String[][] data, int[] selections) {
		removeAll();

		this.rowOffset = 0;
		this.columnOffset = 0;
		
		this.rowCount = data.length;
		// data needs at least one row, and the width of row 0 is taken as the width of every row.
		this.columnCount = data[0].length;

		int vr = requestedRows;
		int vc = requestedColumns;

		
		// The visible size never exceeds the data; for example, 3 data rows with 5 requested show
		// 3 rows.
		if(rowCount < vr) {
			vr = rowCount;
		}
		if(columnCount < vc) {
			vc = columnCount;
		}
		
		this.data = data;
		this.selections = selections;
		
		visibleRows = vr;
		visibleColumns = vc;
		setLayout(new BorderLayout());

		// Each scrollbar's range is the data count plus platform padding, and its visible amount
		// is the grid size.
		verticalScroll = new Scrollbar(Scrollbar.VERTICAL, 0, visibleRows, 0, Math.max(0, rowCount + PlatformSizes.defaultPadding));
		verticalScroll.addAdjustmentListener(this);
		horizontalScroll = new Scrollbar(Scrollbar.HORIZONTAL, 0, visibleColumns, 0, Math.max(0, columnCount + PlatformSizes.defaultPadding));
		horizontalScroll.addAdjustmentListener(this);
		add("East", verticalScroll);
		add("South", horizontalScroll);

		Panel cellPanel = new Panel();
		
		cells = new PositionedLabel[vr][vc];
		cellPanel.setLayout(new GridLayout(vr, vc));
		for(int i = 0; i < vr; i++) {
			for(int j = 0; j < vc; j++) {
				// The second column and the top-left corner are plain labels
				boolean plainLabel = (j == 1 || (j == 0 && i == 0));
				if(plainLabel) {
					StatusLabel l = new StatusLabel();
					cells[i][j] = l;
					cellPanel.add(l);
				} else {
					StatusButton l = new StatusButton();
						l.addActionListener(listener);
					cells[i][j] = l;
					cellPanel.add(l);
				}
			}
		}
		updateCellText();
		add("Center", cellPanel);
		invalidate();
		validate();
	}
	public void updateCellText() {
		int r = this.rowOffset;
		int c = this.columnOffset;
		// Clamps the offset so the last grid row stays inside the data; for example, rowCount 20,
		// visibleRows 5 and offset 18 become 15, so grid row 4 shows data row 19.
		if(r > rowCount - visibleRows) {
			r = rowCount - visibleRows;
			rowOffset = r;
		}
		if(c > columnCount - visibleColumns) {
			c = columnCount - visibleColumns;
			columnOffset = c;
		}
		
		for(int i = 0; i < visibleRows; i++) {
			for(int j = 0; j < visibleColumns; j++) {
				// For example, with r = 3, grid row 2 shows data row 5; with c = 2, grid column 3
				// shows data column 5, while columns 0 and 1 never move.
				int row = i == 0 ? 0 : i + r;
				int col = j < 2 ? j : j + c;
				
				cells[i][j].setText(data[row][col]);
				cells[i][j].setPosition(row,col);
			}
		}
	}
	
	public void onButtonAction(Button b, String arg) {
		if(b instanceof PositionedLabel) {
			PositionedLabel l = (PositionedLabel)b;
			
			// Only PositionedLabel sources are forwarded; other buttons are ignored.
			callback.action(selections[l.getX()],l.getY());
		}
	}
	public void adjustmentValueChanged(AdjustmentEvent e) {
		int r = verticalScroll.getValue(); 
		int c = horizontalScroll.getValue();
		
		// Same clamping as updateCellText, and an unchanged position returns before redrawing.
		if(r > rowCount - visibleRows) {
			r = rowCount- visibleRows;
		}
		if(c > columnCount- visibleColumns) {
			c = columnCount- visibleColumns;
		}
		
		if(rowOffset == r && columnOffset == c) {
		   return;	
		}
		rowOffset = r;
		columnOffset = c;
		
		updateCellText();
	}
	

}
