package de.zenlatro.swing.control;

import javax.swing.JTextArea;

public class MultiLineControl
{
	private final JTextArea m_text;

	public MultiLineControl(JTextArea text)
	{
		m_text = text;
	}

	/**
	 * Shows the text at once, also when the event thread goes on with a longer task.
	 */
	public void SetText(String text)
	{
		m_text.setText(text);
		// Paints at once, without waiting for the event queue; this must run on the event thread.
		m_text.paintImmediately(m_text.getVisibleRect());
	}
}
