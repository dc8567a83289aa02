package pritevel.javaspec.utils.gui;

/**
 * A ButtonPanel frame built with a widget factory and owned by a managed frame, which hides and
 * disposes it with itself.
 */
public class OwnedFrame extends ButtonPanel {
	public OwnedFrame(WidgetFactory factory, ManagedFrame owner) {
		super(factory, owner);
	}
}
