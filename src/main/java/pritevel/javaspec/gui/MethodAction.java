package pritevel.javaspec.gui;

import pritevel.javaspec.utils.callbacks.NoArgAction;

class MethodAction implements NoArgAction {
	TestEditor target;
	String methodName;

	MethodAction(TestEditor target, String methodName){
		this.target=target;
		this.methodName=methodName;
	}

	/**
	 * Passes the stored name to setClass when the action fires.
	 */
	public void action(){
		target.setClass(methodName);
	}
}
