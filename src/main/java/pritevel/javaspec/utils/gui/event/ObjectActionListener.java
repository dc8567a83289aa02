package pritevel.javaspec.utils.gui.event;

/**
 * Public interface to handle custom (fully generic) events
 */
public interface ObjectActionListener
{
    /**
     * Fallback for action sources that are not a Button, MenuItem, List or TextField.
     */
    public void onObjectAction(Object source, String actionCommand);
}
