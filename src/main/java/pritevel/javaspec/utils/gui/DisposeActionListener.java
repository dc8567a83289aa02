/*
 * ActionListener that calls close() on its ClosableFrame for every action event;
 * ClosableFrame.close hides the frame.
 */
package pritevel.javaspec.utils.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeActionListener implements ActionListener {

	protected ClosableFrame target;

	public DisposeActionListener(ClosableFrame f) {

		target = f;
	}

	public void actionPerformed(ActionEvent evt) {

		target.close();
	}
}
