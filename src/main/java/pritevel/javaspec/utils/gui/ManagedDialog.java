/*
 * Themed dialog that registers with a ManagedFrame owner, so the owner's hide or dispose disposes
 * it too; close disposes it, and preferred size grows by the PlatformSizes border width and title
 * offset.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Dimension;
import java.awt.Frame;

import pritevel.javaspec.utils.gui.event.ExitOnCloseAdapter;
import pritevel.javaspec.utils.gui.widgets.FirstShowDialog;

public class ManagedDialog extends FirstShowDialog implements Closable {

	public ManagedDialog(Frame parent, String title, boolean isModal) {

		super(parent, title, isModal);

		setBackground(Theme.lightGrayBackground);

		setForeground(Theme.black);

		if (parent instanceof ManagedFrame)

			((ManagedFrame) parent).addDialog(this);
			
		addWindowListener( new ExitOnCloseAdapter( this ));
	}

	public void close() {
		dispose();
		} 


	public Dimension getPreferredSize() {

		Dimension d = super.getPreferredSize();

		d.width += PlatformSizes.borderWidth;

		d.height += PlatformSizes.titleOffset;

		return d;
	}
}
