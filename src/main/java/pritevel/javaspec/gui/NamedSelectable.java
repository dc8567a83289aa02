package pritevel.javaspec.gui;

import pritevel.javaspec.runtime.ResultSource;

/**
 * An item with a name, a result source and a selection state.
 */
public interface NamedSelectable {
    public String        name();    
    public ResultSource  resultSource();
    public boolean       isSelected();

}
