package pritevel.javaspec.utils.callbacks.actions;

import pritevel.javaspec.utils.callbacks.StringAction;
import pritevel.javaspec.utils.callbacks.IntStringAction;

/**
 * String action delegate which implements StringAction interface by
 * passing a fixed integer argument and the string to the target action.
 */
public class StringActionDelegate implements StringAction
{
	/**
	 * Constructs StringActionDelegate instance.
	 */
	public StringActionDelegate(int intArgValue, IntStringAction target)
	{ this.target = target; this.intArgValue = intArgValue; }

	/**
	 * Performs action.
	 */
	public void action(String arg)
	{ if(target != null) target.action(intArgValue, arg); }

	/** String action delegator. */
	protected IntStringAction target;
	/** Integer argument value. */
	protected int intArgValue;
}
