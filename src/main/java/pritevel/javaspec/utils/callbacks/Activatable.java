package pritevel.javaspec.utils.callbacks;

/**
 * Activatable controller of system component(s).
 */
public interface Activatable
{
	/**
	 * Activate component.
	 */
	public void activate();
	/**
	 * Deactivate component.
	 */
	public void deactivate();
}
