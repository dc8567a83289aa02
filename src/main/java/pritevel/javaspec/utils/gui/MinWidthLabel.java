/*
 * Label whose preferred and minimum widths can be capped once minimumWidth is called: with a limit
 * of 80, a label measuring 120 reports 80, while one measuring 60 keeps 60.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Dimension;
import java.awt.Label;

public class MinWidthLabel extends Label {
	public MinWidthLabel() {
		super ();
	}
	public MinWidthLabel(String str) {
		super (str);
	}
	public MinWidthLabel(String str, int align) {
		super (str, align);
	}
	/**
	 * Returns this so it can be chained onto the constructor.
	 */
	public MinWidthLabel minimumWidth(int width) {
		widthLimited = true;
		minWidth = width;
		return this;
	}
	public Dimension preferredSize() {
		Dimension ps = super.preferredSize();
		if (!widthLimited) return ps;
		if (ps.width < minWidth) return ps;
		return new Dimension(minWidth, ps.height);
	}
	public Dimension minimumSize() {
		Dimension ps = super.minimumSize();
		if (!widthLimited) return ps;
		if (ps.width < minWidth) return ps;
		return new Dimension(minWidth, ps.height);
	}
	boolean widthLimited = false;
	int minWidth;
}
