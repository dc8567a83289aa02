/*
 * ChoicePanel built with 1 as its third argument by every constructor, with defaultOption 0 when
 * the caller gives none; hover texts pass through with the status listener.
 */
package pritevel.javaspec.utils.gui;

public class OptionGroup extends ChoicePanel {

	public OptionGroup(String[] options) {
		this(options, 0);
	}

	public OptionGroup(String[] options, int defaultOption) {
		super(options, defaultOption, 1);
	}

	public OptionGroup(String[] options, StatusListener statusListener, String[] hoverTexts) {
		this(options, 0, statusListener, hoverTexts);
	}

	public OptionGroup(String[] options, int defaultOption, StatusListener statusListener, String[] hoverTexts) {
		super(options, defaultOption, 1, statusListener, hoverTexts);
	}
}
