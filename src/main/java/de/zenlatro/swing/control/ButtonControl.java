/*
 * Wraps a Swing button so that clicks call a named no-argument slot of a receiver, and passes
 * text, enabled and visible state through to it.
 */
package de.zenlatro.swing.control;

import de.zenlatro.core.signal.Slot;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class ButtonControl
{
	protected final AbstractButton m_button;

	public ButtonControl(AbstractButton button)
	{
		m_button = button;
	}

	public void ConnectClicked(Object receiver, String slot)
	{
		// The method is looked up here, so a wrong slot name fails at connect time rather than on
		// a click.
		Slot clicked = new Slot(receiver, slot);
		m_button.addActionListener(e -> clicked.Call());
	}

	public void DisconnectAll()
	{
		for (ActionListener listener : m_button.getActionListeners())
			m_button.removeActionListener(listener);
	}

	public void SetText(String text)
	{
		m_button.setText(text);
	}

	public void SetEnabled(boolean enabled)
	{
		m_button.setEnabled(enabled);
	}

	public void SetVisible(boolean visible)
	{
		m_button.setVisible(visible);
	}
}
