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
    /**
     * The initial text is wrapped at 80 columns before the label is built.
     */
    public static MultiLineLabel createValueField(ComponentCallback e, String initial, Object extra)
    {
        initial = TextWrapper.wrap(initial, 80);
        MultiLineLabel m = new MultiLineLabel(e, initial , 0, extra);
        GuiDefaults.styles.register(m, 1);
        GuiDefaults.styles.reset(m);
        return(m);
    }

    public static Label createLabel(String caption)
    {
        Label l = GuiDefaults.dialogs.label(caption);
        prepareComponent(l);
        return(l);
    }

    public static Label createLabel(String caption, int alignment)
    {
        Label l = GuiDefaults.dialogs.label(caption, alignment);
        prepareComponent(l);
        return(l);
    }

    /**
     * This uses GuiDefaults.registerComponent with 3, while the other factories here call
     * registry.register directly with 1 or 7.
     */
    public static void prepareComponent(Component c)
    {
        GuiDefaults.registerComponent(c, 3);
        GuiDefaults.reset(c);
    }

    /**
     * The setters are chained on the new indicator; the result is then registered with 7 and
     * reset.
     */
    public static LabelCanvas createChoiceControl(String text, boolean leftPoint, ComponentCallback dirHandler)
    {
        LabelCanvas lc = new PolygonIndicator(text, leftPoint)
                .setColor(GuiDefaults.primaryColor)
                .setCallback(dirHandler);

        GuiDefaults.styles.register(lc, 7);
        GuiDefaults.reset(lc);
        return(lc);
    }
}
