/*
 * Something whose label text can be set and which exposes an AWT Component.
 */
package pritevel.javaspec.utils.gui;

import java.awt.Component;

public interface LabelledItem
{
    void setLabel(String s);
    Component getComponent();
}
