package pritevel.javaspec.utils.gui.TextAreaKit;

/**
 * The widgets class of the same name, reached through this package; it adds no members.
 */
public class MessageDialogs extends pritevel.javaspec.utils.gui.widgets.MessageDialogs {
}
