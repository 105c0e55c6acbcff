/*
 * Shows a one-button warning box for a MessageInfo, and an error box with an exception's message.
 */
package de.zenlatro.swing.widget;

import de.zenlatro.core.message.MessageInfo;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Modal message windows.
 */
public class SwingMessageDialog
{
	public static void Do(MessageInfo info)
	{
		// The html wrappers are stripped so that plain and html text alike go into one body with a
		// fixed 360 pixel width, which makes long text wrap.
		String body = info.m_text.replace("<html>", "").replace("</html>", "");
		JLabel text = new JLabel("<html><body style='width:360px'>" + body + "</body></html>");
		int extra = info.m_extra_size;
		text.setBorder(BorderFactory.createEmptyBorder(extra, extra, extra, extra));
		Object[] buttons = { info.m_button };
		JOptionPane.showOptionDialog(null, text, info.m_titel, JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE, null, buttons, buttons[0]);
	}

	public static void Error(Exception e)
	{
		JOptionPane.showMessageDialog(null, String.valueOf(e.getMessage()), "Fehler", JOptionPane.ERROR_MESSAGE);
	}
}
