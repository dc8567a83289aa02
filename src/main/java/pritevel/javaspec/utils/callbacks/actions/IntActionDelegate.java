package pritevel.javaspec.utils.callbacks.actions;

import pritevel.javaspec.utils.callbacks.IntAction;
import pritevel.javaspec.utils.callbacks.NoArgAction;

/**
 * Integer action delegate which implements NoArgAction interface by
 * passing a fixed integer argument to the target action.
 */
public class IntActionDelegate implements NoArgAction
{
	/**
	 * Constructs IntActionDelegate.
	 */
	public IntActionDelegate(int intArgValue, IntAction target)
	{ this.target = target; this.intArgValue = intArgValue; }

	/**
	 * Performs action.
	 */
	public void action()
	{ if(target != null) target.action(intArgValue); }

	/** Integer action performer. */
	protected IntAction target;
	/** Integer argument value. */
	protected int intArgValue;
}
