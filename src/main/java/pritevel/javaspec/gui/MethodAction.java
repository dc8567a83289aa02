/*
 * Callback that, when run, tells the given TestEditor to switch to the stored class name.
 */
package pritevel.javaspec.gui;

import pritevel.javaspec.utils.callbacks.NoArgAction;

class MethodAction implements NoArgAction {
	TestEditor target;
	String className;

	MethodAction(TestEditor target, String className){
		this.target=target;
		this.className=className;
	}

	public void action(){
		target.setClass(className);
	}
}
