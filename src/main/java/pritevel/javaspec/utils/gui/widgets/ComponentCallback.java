package pritevel.javaspec.utils.gui.widgets;

/**
 * Callback applied to a LabelCanvas with an argument supplied by the caller.
 */
public interface ComponentCallback
{
  /* Applies this callback to the given canvas. */
  public void performOn(LabelCanvas component, Object arg);

}
