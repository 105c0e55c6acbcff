package de.zenlatro.core.message;

/**
 * A message for the user: title, text (plain or html), the text of its one button and its kind.
 */
public class MessageInfo
{
	public final String m_titel;
	public final String m_text;
	public final String m_button;
	public final Modus m_modus;
	/**
	 * 0 means no extra border. SwingMessageDialog uses it as an empty border on all four sides of
	 * the text.
	 */
	public int m_extra_size = 0;

	public MessageInfo(String titel, String text, String button, Modus modus)
	{
		m_titel = titel;
		m_text = text;
		m_button = button;
		m_modus = modus;
	}

	/**
	 * Extra room, in pixels, around the text.
	 */
	public void SetExtraSize(int extra_size)
	{
		m_extra_size = extra_size;
	}
}
