/*
 * Callback for a chosen item's index and text; ChoicePanel ignores its boolean result.
 */
package pritevel.javaspec.utils.gui;

public interface SelectionListener
{
    boolean itemSelected(int index, String item);
}
