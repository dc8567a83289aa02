package pritevel.javaspec.utils.gui.event;

/**
 * The button click listener under its shorter name; it adds no members to ButtonActionListener.
 */
public interface ButtonListener extends ButtonActionListener
{
}
