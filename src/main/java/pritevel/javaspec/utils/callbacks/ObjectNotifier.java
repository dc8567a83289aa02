package pritevel.javaspec.utils.callbacks;

/**
 * Notification of object state change.
 */
public interface ObjectNotifier
{
	/** Notify object. */
	public void notify(Object obj);
}
