/*
 * Static helpers that create labels, value fields and pointing indicators, each registered with a
 * GuiDefaults style and reset before it is returned, so callers get components already styled.
 */
package pritevel.javaspec.gui;

import java.awt.Component;
import java.awt.Label;

import pritevel.javaspec.utils.gui.widgets.ComponentCallback;
import pritevel.javaspec.utils.gui.widgets.LabelCanvas;
import pritevel.javaspec.utils.gui.widgets.MultiLineLabel;
import pritevel.javaspec.utils.gui.widgets.PolygonIndicator;
import pritevel.javaspec.utils.gui.widgets.TextWrapper;

public class ControlFactory
{
    public static MultiLineLabel createValueField(ComponentCallback e, String initial, Object extra)
    {
        // The text is wrapped at 80 columns before the MultiLineLabel is built, so long values
        // arrive already broken into lines.
        initial = TextWrapper.wrap(initial, 80);
        MultiLineLabel m = new MultiLineLabel(e, initial , Label.LEFT, extra);
        GuiDefaults.styles.register(m, GuiDefaults.BOLD);
        GuiDefaults.styles.reset(m);
        return(m);
    }

    public static Label createLabel(String caption)
    {
        Label l = GuiDefaults.dialogs.label(caption);
        prepareComponent(l);
        return(l);
    }

    /**
     * Same as createLabel(String), but the alignment, such as Label.LEFT, is passed on to the
     * label factory.
     */
    public static Label createLabel(String caption, int alignment)
    {
        Label l = GuiDefaults.dialogs.label(caption, alignment);
        prepareComponent(l);
        return(l);
    }

    /**
     * This uses GuiDefaults.registerComponent with BUTTON, while the other factories here call
     * registry.register directly with BOLD or HIGHLIGHT.
     */
    public static void prepareComponent(Component c)
    {
        GuiDefaults.registerComponent(c, GuiDefaults.BUTTON);
        GuiDefaults.reset(c);
    }

    /**
     * The setters are chained on the new indicator; the result is then registered with HIGHLIGHT and
     * reset.
     */
    public static LabelCanvas createChoiceControl(String text, boolean leftPoint, ComponentCallback dirHandler)
    {
        LabelCanvas lc = new PolygonIndicator(text, leftPoint)
                .setColor(GuiDefaults.primaryColor)
                .setCallback(dirHandler);

        GuiDefaults.styles.register(lc, GuiDefaults.HIGHLIGHT);
        GuiDefaults.reset(lc);
        return(lc);
    }
}
