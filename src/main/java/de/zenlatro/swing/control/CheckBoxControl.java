package de.zenlatro.swing.control;

import javax.swing.JCheckBox;

public class CheckBoxControl extends ButtonControl
{
	public CheckBoxControl(JCheckBox check)
	{
		super(check);
	}

	public void SetChecked(boolean checked)
	{
		m_button.setSelected(checked);
	}

	public boolean IsChecked()
	{
		return m_button.isSelected();
	}

	/**
	 * The slot is called whenever the user checks or unchecks the box.
	 */
	public void ConnectChecked(Object receiver, String slot)
	{
		// Action events come from user clicks only, so SetChecked does not call the slot.
		ConnectClicked(receiver, slot);
	}
}
