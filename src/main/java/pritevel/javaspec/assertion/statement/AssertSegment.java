/*
 * Holds one labelled piece of assertion text for the Segment interface: a label, start and end
 * character offsets, the text and two flags, all fixed by the constructor and read back through
 * getters.
 */
package pritevel.javaspec.assertion.statement;

public class AssertSegment implements Segment
{
	public AssertSegment(String a_label,  int a_startChar, int a_endChar
					, String a_text, boolean a_spaceBefore, boolean a_spaceAfter)
	{
		m_label = a_label;
		
		m_startChar = a_startChar;
		m_endChar = a_endChar;
		
		m_text = a_text;

		m_spaceBefore = a_spaceBefore;
		m_spaceAfter = a_spaceAfter;
	}
	
	public String label()
	{
		return m_label;
	}
	
	public int startChar()
	{
		return m_startChar;
	}
	
	public int endChar()
	{
		return m_endChar;
	}

	public String text()
	{
		return m_text;
	}
	
	
	
	/**
	 * Returns the flag given as a_spaceBefore; no separate negation state is stored.
	 */
	public boolean isNegated()
	{
		return m_spaceBefore;
	}
	
	
	
	/**
	 * The a_spaceAfter flag is returned unchanged.
	 */
	public boolean isSpaceAfter()
	{
		return m_spaceAfter;
	}
	
	private String m_label, m_text;
	/**
	 * The offsets are kept as given; nothing here checks their order or their range.
	 */
	private int m_startChar, m_endChar;
	private boolean m_spaceBefore, m_spaceAfter;
}
