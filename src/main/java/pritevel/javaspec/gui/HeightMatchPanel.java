package pritevel.javaspec.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;

/**
 * This panel takes its preferred height from the Component
 * that it wraps and keeps its own preferred width.
 */

public class HeightMatchPanel
	extends Panel
{
	protected Component wrapped;

	public HeightMatchPanel(Component wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension o = super.getPreferredSize();
		// Own preferred size 300x40 and wrapped 120x200 give 300x200. A null wrapped component
		// throws here.
		Dimension ws = wrapped.getPreferredSize();
		return new Dimension(o.width,ws.height);
	}
}
