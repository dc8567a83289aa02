/*
 * Maps each registered component to an integer index whose two remembered styles, normal and
 * alternate, are applied by reset and resetAlternate. putStyles must store styles for an index
 * before register accepts a component for it, and both resets leave unregistered components
 * unchanged.
 */
package pritevel.javaspec.utils.gui.reset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Hashtable;

import pritevel.javaspec.utils.collections.StyleMap;

public class ComponentResetRegistry implements ComponentResetter {
	// register a component to an index
	protected Hashtable componentIndices = new Hashtable();
    // the remembered style information for each index
	protected StyleMap normalStyles = new StyleMap();
	protected StyleMap alternateStyles = new StyleMap();
	
	public ComponentResetRegistry()
	{
	}
	
	// associate "normal" and "alternate" style values with the specified index
	public void putStyles(int index, Color normalForeground, Color normalBackground, Font normalFont,
		Color alternateForeground, Color alternateBackground, Font alternateFont)
	{
		normalStyles.put(index, new ComponentStyle(normalForeground, normalBackground, normalFont));
		alternateStyles.put(index, new ComponentStyle(alternateForeground, alternateBackground, alternateFont));
	}
	
	public boolean isRegistered(Component c)
	{
		if (componentIndices.get(c) == null)
			return false;
		return true;
	}
	
	/**
	 * Throws Error when no normal style has been stored for the index. Registering a component
	 * again moves it to the new index.
	 */
	public void register(Component c, int index) throws Error
	{
		if (normalStyles.get(index) == null)
			throw new Error(index + " not registered");
		componentIndices.put(c, new Integer(index));
	}
	
	public void reset(Component c)
	{
		Object index = componentIndices.get(c);
		if (index != null)
		{
			// The value is an Integer because register is this class's only writer of
			// componentIndices.
			ComponentStyle normalStyle = (ComponentStyle)normalStyles.get((Integer)index);
			normalStyle.reset(c);
		}
	}
	
	public void resetAlternate(Component c)
	{
		Object index = componentIndices.get(c);
		if (index != null)
		{
			ComponentStyle alternateStyle = (ComponentStyle)alternateStyles.get((Integer)index);
			alternateStyle.reset(c);
		}
	}
}
